/*
 * Accepts a network fix only when it improves on the shared last location, which GPS fixes update
 * too. A fix passes when no last location exists, when it has an accuracy and the last one does
 * not, or when its accuracy radius is smaller. Accepted fixes reach observers through
 * onLocationSettled only.
 */
package de.mirorix.location;

import android.location.Location;

import de.mirorix.application.MyApplication;
import de.mirorix.framework.ConnectivityChecker;

class NetworkUpdateStrategy implements UpdateStrategy {
	
	final LocationTracker tracker;
	
	NetworkUpdateStrategy(LocationTracker tracker) {
		this.tracker = tracker;
	}
	
	@Override
	public boolean accept(Location location) {
		// For example, with a last accuracy of 40 m a 30 m fix is accepted and a 50 m fix
		// rejected; a fix without accuracy is accepted only when no last location exists.
		return ConnectivityChecker.isLocationAvailable(MyApplication.getInstance()) && (tracker.lastLocation == null ||
				(location.hasAccuracy() && !tracker.lastLocation.hasAccuracy()) ||
				(location.hasAccuracy() && tracker.lastLocation.hasAccuracy() && location.getAccuracy() < tracker.lastLocation.getAccuracy()));
	}

	@Override
	public void deliver(LocationObserver obs, Location location) {
		if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
			obs.onLocationSettled(location);
		}
	}
		
}
