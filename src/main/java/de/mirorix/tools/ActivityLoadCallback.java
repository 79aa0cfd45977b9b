/*
 * Passes a POI load's outcome to both a category update listener and the activity. A stop request
 * reports a failed update with null, while results report a finished update before the POIs are
 * shown.
 */
package de.mirorix.tools;

import de.mirorix.api.CategoryUpdateListener;
import de.mirorix.objects.TourOrPoi;

import java.util.Set;

class ActivityLoadCallback implements PoiLoadListener {
	final CategoryUpdateListener gameStore;
	final GeoGamingActivity activity;

	ActivityLoadCallback(GeoGamingActivity activity,
			CategoryUpdateListener gameStore) {
		this.activity = activity;
		this.gameStore = gameStore;
	}

	@Override
	public void onStopRequested() {
		gameStore.onCategoryUpdateFailed(null);
	}

	@Override
	public void onResults(Set<TourOrPoi> results) {
		gameStore.onUpdateFinished(null);
		activity.showPois(results);
	}
}
