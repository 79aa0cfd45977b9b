/*
 * Receives the result of a LocationRequester, which is the tracker's location and can be null when
 * location access is unavailable.
 */
package de.mirorix.location;

import android.location.Location;

public interface LocationFoundCallback {

	public void onLocationFound(Location location);
	
}
