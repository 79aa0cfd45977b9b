/*
 * Keeps a smoothed accuracy value: each location that reports an accuracy is fed to a filter built
 * with 25, and the filter's output becomes the current value, which stays 0 until the first one.
 */
package de.mirorix.location;

import android.location.Location;

public class AccuracyTracker {

	private com.tools.filter.MovingAverageFilter filter;
	private float accuracy;

	public AccuracyTracker() {
		filter = new com.tools.filter.MovingAverageFilter(25);
	}

	public void updateAccuracy(Location location) {
		if (location != null && location.hasAccuracy()) {
			accuracy = filter.add(location.getAccuracy());
		}
	}

	public float getAccuracy() {
		return accuracy;
	}

}
