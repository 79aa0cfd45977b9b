package de.mirorix.tools;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

/**
 * Told by a DetailListLoader about the objects it loaded.
 */
public interface PoiLoadListener {

	void onResults(Set<TourOrPoi> results);

	/**
	 * The objects could not be loaded.
	 */
	void onStopRequested();
}
