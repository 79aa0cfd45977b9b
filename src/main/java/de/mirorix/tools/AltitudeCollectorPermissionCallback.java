package de.mirorix.tools;

import de.mirorix.application.PermissionGrantedListener;

/**
 * With the location permission the hint disappears and the climbing is tracked.
 */
class AltitudeCollectorPermissionCallback implements PermissionGrantedListener {
    final AltitudeCollectorActivity activity;

    AltitudeCollectorPermissionCallback(AltitudeCollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.refreshAltitudes();
        activity.startTrackingIfPermitted();
    }
}
