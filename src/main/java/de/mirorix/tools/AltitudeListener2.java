package de.mirorix.tools;

/**
 * Told about the altitude collected by an AltitudeTracker, in whole meters.
 */
public interface AltitudeListener2 {

	void onTrackingStarted(int startAltitude);

	void onTrackingStopped(int startAltitude);

	/**
	 * @param minAscent the collected altitude after a climb of at least AltitudeTracker.MIN_ASCENT
	 */
	void onAltitudeIncreased(int minAscent);
}
