/*
 * Handles cancelling the progress dialog that LocationRequester shows: it closes the dialog and
 * removes the pending one-shot listener, so the callback is never called for that request.
 */
package de.mirorix.location;

import android.content.DialogInterface;
import android.location.LocationListener;
import android.location.LocationManager;

class RequesterCancelListener implements DialogInterface.OnCancelListener {
	final LocationRequester requester;
	final LocationManager locationManager;
	final LocationListener listener;

	RequesterCancelListener(LocationRequester requester, LocationManager locationManager, LocationListener listener) {
		this.requester = requester;
		this.locationManager = locationManager;
		this.listener = listener;
	}
	
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		locationManager.removeUpdates(listener);
	}
}
