/*
 * Obtains a location for an activity and hands it to a LocationFoundCallback. If the tracker
 * already knows a location, it is delivered immediately. Otherwise a one-shot SingleUpdateListener
 * is registered while a cancelable progress dialog is shown. When location access is unavailable
 * nothing happens and the callback is never called.
 */
package de.mirorix.location;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.framework.ConnectivityChecker;

public class LocationRequester {
	
	private Activity activity;
	private LocationFoundCallback callback;
	/**
	 * Package-visible so SingleUpdateListener can dismiss the dialog when the fix arrives.
	 */
	ProgressDialog progressDialog;
	
	public LocationRequester(Activity activity) {
		this.activity = activity;
	}
	
	public void setCallback(LocationFoundCallback callback) {
		this.callback = callback;
	}
	
	public void requestLocation() {
		
		if (LocationTracker.getInstance().hasLocation()) {
			deliverLocation();
		} else {
			
			if (ConnectivityChecker.isLocationAvailable(activity)) {				
				LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		
				boolean gpsEnabled = LocationTracker.getInstance().isGpsEnabled();
				boolean netEnabled = LocationTracker.getInstance().isNetworkEnabled();		
				
				if (gpsEnabled || netEnabled) {
					
					LocationListener listener = new SingleUpdateListener(this, locationManager);
					// GPS is preferred when both providers are on. Zero minimum time and distance
					// ask for the first fix as soon as possible, and the listener removes itself
					// after it.
					locationManager.requestLocationUpdates(gpsEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 0, 0, listener);				
		
					// Cancelling the dialog removes the listener through RequesterCancelListener,
					// so a late fix cannot deliver to the callback.
					progressDialog = ProgressDialog.show(activity, "", MyApplication.getStringById(R.string.Standort_wird_bestimmt___), true, true,
						new RequesterCancelListener(this, locationManager, listener));
				} else {
					// Shown only when location access exists but neither GPS nor network is
					// enabled.
					Toast.makeText(activity, R.string.GPS_ist_deaktiviert_, Toast.LENGTH_SHORT).show();
				}
			}
		}	
	}

	/**
	 * Reads the tracker's current location rather than the fix that triggered it; the callback is
	 * optional.
	 */
	final void deliverLocation() {
		if (callback != null) {
			callback.onLocationFound(LocationTracker.getInstance().getLocation());
		}
	}

}
