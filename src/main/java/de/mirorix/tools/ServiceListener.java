package de.mirorix.tools;

import de.mirorix.objects.GeoGameStation;

/**
 * TourSetCallback calls onTick on these listeners when auto-playing.
 */
public interface ServiceListener {
	void onStart();

	void onStop();

	void onTick();

	void onReset();

	/**
	 * The running game's current station was reached; last tells whether it ends the game.
	 */
	void onStationReached(GeoGameStation station, boolean last);
}
