/*
 * Starts the altitude collector screen once a permission request succeeds. It passes the header
 * key and altitude sum from the app settings as intent extras.
 */
package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionGrantedListener;
import de.mirorix.tools.AltitudeCollectorActivity;

class AltitudeCollectorLauncher implements PermissionGrantedListener {
	final AssetViewActivity activity;

	AltitudeCollectorLauncher(AssetViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionGranted() {
		// The settings are read when the grant arrives, not when the launcher is built, so the
		// extras hold the current values.
		Intent intent = new Intent(activity, AltitudeCollectorActivity.class);
		intent.putExtra("headerKey", AppSettings.getHeaderKey());
		intent.putExtra("altitudeSum", AppSettings.getAltitudeSum());
		activity.startActivity(intent);
	}
}
