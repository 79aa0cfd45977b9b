package de.mirorix.tools;

/**
 * Told about the altitude collected by an AltitudeTracker, in whole meters.
 */
public interface ClimbTotalListener {

	void onTrackingStarted(int totalAltitude);

	void onTrackingStopped(int totalAltitude);

	/**
	 * @param totalAltitude the collected altitude; told on each fix, also when no climb of
	 * AltitudeTracker.MIN_ASCENT counted
	 */
	void onAltitudeIncreased(int totalAltitude);
}
