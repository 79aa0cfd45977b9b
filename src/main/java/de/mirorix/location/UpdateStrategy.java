/*
 * Lets LocationTracker decide, per source, whether a fix is accepted and which observer callbacks
 * it reaches.
 */
package de.mirorix.location;

import android.location.Location;

interface UpdateStrategy {

	boolean accept(Location location);
	
	void deliver(LocationObserver obs, Location location);

}
