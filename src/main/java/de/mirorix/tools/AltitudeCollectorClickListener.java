package de.mirorix.tools;

import android.view.View;

/**
 * The button of the "no location possible" hint asks for the location permission again.
 */
class AltitudeCollectorClickListener implements View.OnClickListener {
    final AltitudeCollectorActivity activity;

    AltitudeCollectorClickListener(AltitudeCollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestLocationPermission();
    }
}
