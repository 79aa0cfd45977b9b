/*
 * One-shot listener for LocationRequester: the first fix is stored in LocationTracker, the
 * listener unregisters itself, the progress dialog closes and the requester delivers the location.
 */
package de.mirorix.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class SingleUpdateListener implements LocationListener {
	final LocationRequester requester;
	final LocationManager locationManager;
	
	SingleUpdateListener(LocationRequester requester, LocationManager locationManager) {
		this.requester = requester;
		this.locationManager = locationManager;
	}
	
	public void onLocationChanged(Location location) {
		LocationTracker.getInstance().updateLocation(location);
		// Removing itself after the first fix turns the zero-interval request into a single
		// update.
		locationManager.removeUpdates(this);
		
		// The dialog may be absent or already closed by a cancel.
		if (requester.progressDialog != null && requester.progressDialog.isShowing()) {
			requester.progressDialog.dismiss();
		}
		
		// Delivers the tracker's location, which is null if location access disappeared meanwhile.
		requester.deliverLocation();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
		
}
