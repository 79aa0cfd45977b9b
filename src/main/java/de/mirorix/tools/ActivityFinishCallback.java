/*
 * Handles the outcome of a POI load for a GeoGamingActivity. A stop request hides the progress
 * indicator and finishes the activity, while results are shown first and the progress is hidden
 * afterwards.
 */
package de.mirorix.tools;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

class ActivityFinishCallback implements PoiLoadListener {
	final GeoGamingActivity activity;

	ActivityFinishCallback(GeoGamingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopRequested() {
		activity.setProgressVisible(false);
		activity.finish();
	}

	@Override
	public void onResults(Set<TourOrPoi> results) {
		activity.showPois(results);
		activity.setProgressVisible(false);
	}
}
