package de.mirorix.tools;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionGrantedListener;

/**
 * With the location permission one altitude is requested; the progress shows until it arrives.
 */
class AltimeterLocationHandler implements PermissionGrantedListener {
    final AltimeterActivity activity;

    AltimeterLocationHandler(AltimeterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.showProgressDialog(R.string._GPS_wird_abgefragt___, true);
        // start before addListener: the provider needs the tracker that start sets
        activity.tracker.start();
        activity.tracker.addListener(activity);
    }
}
