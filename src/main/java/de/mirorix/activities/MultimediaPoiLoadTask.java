/*
 * Collects the multimedia POIs of the loaded object in the background. It reaches the load task
 * and activity through the callback.
 */
package de.mirorix.activities;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;

import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;

import java.util.Set;

class MultimediaPoiLoadTask implements BackgroundWork<Void, Void, Set<TourOrPoi>> {
    final DetailedDataCallback callback;

    MultimediaPoiLoadTask(DetailedDataCallback callback) {
        this.callback=callback;
    }

    @Override
    public Set<TourOrPoi> run(BackgroundTask<Void, Void, Set<TourOrPoi>> loadingAsyncTask) {
        Logger.info(getClass(), "Getting multimedia POIs");
        // Returns null when there is no object or it has no POIs.
        return this.callback.task.collectMultimediaPois(this.callback.task.activity.detailed);
    }
}
