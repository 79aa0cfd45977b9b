/*
 * Callbacks for a changed current tour, a changed tour set, clearing, and stopping.
 */
package de.mirorix.tools;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

public interface GeoGameStateListener {

	void onTourChanged(TourOrPoi currTour);

	void onToursChanged(Set<TourOrPoi> pois);

	void onCleared();

	void onStopped();
}
