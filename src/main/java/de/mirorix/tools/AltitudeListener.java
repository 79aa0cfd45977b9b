/*
 * Callbacks for a changed altitude, a lost altitude, and missing altitude data.
 */
package de.mirorix.tools;

public interface AltitudeListener {
	void onAltitudeChanged(long altitude);

	void onAltitudeCleared();

	void onAltitudeUnavailable();
}
