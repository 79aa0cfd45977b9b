package de.mirorix.tools;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

/**
 * The screen bound to ContentCollectorService: told about the objects to collect and the progress
 * of the collection.
 */
public interface CollectorListener {

	void onResults(Set<TourOrPoi> pois);

	void onPoiCollected(TourOrPoi poi);

	void onGoalReached();

	/**
	 * Whether the raffle can be entered may have changed.
	 */
	void onRaffleChanged();
}
