package de.mirorix.activities;

import com.common.async.CompletionCallback;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

class MultimediaPoiResultHandler implements CompletionCallback<Set<TourOrPoi>> {
    final DetailedDataCallback callback;
    MultimediaPoiResultHandler(DetailedDataCallback cb) {
        this.callback=cb;
    }
    @Override
    public void onComplete(Set<TourOrPoi> result) {
        // Null or empty results are ignored by showMultimediaPois.
        this.callback.task.showMultimediaPois(result);
    }
}
