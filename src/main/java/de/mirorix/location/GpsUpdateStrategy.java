/*
 * Accepts only GPS fixes, at most one per half second, while location access is available. Each
 * accepted fix reaches observers through both onLocationChanged and onLocationSettled.
 */
package de.mirorix.location;

import android.location.Location;
import android.location.LocationManager;

import de.mirorix.application.MyApplication;
import de.mirorix.framework.ConnectivityChecker;

class GpsUpdateStrategy implements UpdateStrategy {
	final LocationTracker tracker;
	private long lastGpsTime;
	
	GpsUpdateStrategy(LocationTracker tracker) {
		this.tracker = tracker;
		// Starting at -1 lets the very first GPS fix pass the 500 ms check.
		lastGpsTime = -1L;
	}

	@Override
	public boolean accept(Location location) {
		boolean accept = false;

		if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
			if (location != null) {
				if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
					long now = System.currentTimeMillis();
					// The time is stored for every GPS fix, even rejected ones, so a gap is
					// measured from the previous fix and not from the last accepted one. For
					// example, with fixes every 300 ms each fix finds its predecessor only 300 ms
					// back, so only the first is accepted.
					if (lastGpsTime < now - 500) {
						accept = true;
					}
					lastGpsTime = now;
				}
			}
		}

		return accept;
	}

	@Override
	public void deliver(LocationObserver obs, Location location) {
		if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
			obs.onLocationChanged(location);
			obs.onLocationSettled(location);
		}
	}
		
}
