package de.mirorix.detaillist;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import de.mirorix.objects.DetailedTourOrPoi;

/**
 * A tab of the details screen that shows the loaded object in showTourOrPoi, as on a
 * refresh; the loader hands the object over on its background thread, so it is shown on the main
 * thread.
 */
abstract class DetailedTourOrPoiFragment extends Fragment implements DetailedTourOrPoiListener {

    @Override
    public void onTourOrPoiAdded(final DetailedTourOrPoi tourOrPoi) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showTourOrPoi(tourOrPoi);
            }
        });
    }
}
