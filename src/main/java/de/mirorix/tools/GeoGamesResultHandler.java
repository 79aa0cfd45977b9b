/*
 * Stores fetched games on the activity, then asks its POI loader for the objects listed by the
 * games' ids. A null result leaves the activity unchanged and loads nothing.
 */
package de.mirorix.tools;

import com.c.b.TaskResultCallback;

import de.mirorix.bundles.ResultSource;
import de.mirorix.bundles.TourQuery;
import de.mirorix.objects.GeoGames;

class GeoGamesResultHandler implements TaskResultCallback<GeoGames> {
	final GeoGamingActivity activity;

	GeoGamesResultHandler(GeoGamingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(GeoGames geoGames) {
		if (geoGames != null) {
			activity.games = geoGames;
			TourQuery query = new TourQuery();
			query.withSource(ResultSource.OBJECT_ID_LIST).withObjectIds(
					geoGames.getGameIds());
			activity.poiLoader.load(query);
		}
	}
}
