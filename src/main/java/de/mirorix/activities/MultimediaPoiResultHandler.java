/*
 * Passes the collected multimedia POIs to the load task. Null or empty sets cause no permission
 * request.
 */
package de.mirorix.activities;

import com.c.b.TaskResultCallback;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

class MultimediaPoiResultHandler implements TaskResultCallback<Set<TourOrPoi>> {
    final DetailedDataCallback callback;
    MultimediaPoiResultHandler(DetailedDataCallback cb) {
        this.callback=cb;
    }
    @Override
    public void onResult(Set<TourOrPoi> result) {
        this.callback.task.showMultimediaPois(result);
    }
}
