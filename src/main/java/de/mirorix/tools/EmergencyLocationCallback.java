package de.mirorix.tools;

import de.mirorix.application.PermissionGrantedListener;

/**
 * With the location permission the screen shows the current location.
 */
class EmergencyLocationCallback implements PermissionGrantedListener {
    final EmergencyCallActivity activity;

    EmergencyLocationCallback(EmergencyCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.updateLocation();
    }
}
