package de.mirorix.tools;

import android.view.View;

/**
 * The button of the "no location possible" hint asks for the location permission again.
 */
class PermissionButtonListener implements View.OnClickListener {
    final EmergencyCallActivity activity;

    PermissionButtonListener(EmergencyCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkLocationPermission();
    }
}
