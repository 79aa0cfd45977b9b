package de.mirorix.tools;

/**
 * TourSetCallback calls onTick on these listeners when auto-playing.
 */
public interface ServiceListener {
	void onStart();

	void onStop();

	void onTick();

	void onReset();
}
