package de.mirorix.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Hands the fixes of one provider registration to LocationTracker together with the strategy
 * that decides about them.
 */
class StrategyLocationListener implements LocationListener {
	final LocationTracker tracker;
	final UpdateStrategy strategy;

	StrategyLocationListener(LocationTracker tracker, UpdateStrategy strategy) {
		this.tracker = tracker;
		this.strategy = strategy;
	}

	@Override
	public void onLocationChanged(Location location) {
		tracker.dispatchLocation(strategy, location);
	}
}
