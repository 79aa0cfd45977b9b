/*
 * Receives locations from LocationTracker: GPS fixes arrive through both methods, network fixes
 * through onLocationSettled only.
 */
package de.mirorix.location;

import android.location.Location;

public interface LocationObserver {

	public void onLocationChanged(Location location);

	public void onLocationSettled(Location location);
	
}
