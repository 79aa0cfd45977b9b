/*
 * Starts geocoding the text picked in the search view, with the activity as both context and
 * listener. Any geocoding task the activity still holds is cancelled first.
 */
package de.mirorix.activities;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.geocoding.GeocodingTask;
import de.mirorix.views.OnLocationSelectedListener;

class WeatherFavoritesSearchListener implements OnLocationSelectedListener {
	final WeatherFavoritesActivity activity;

	WeatherFavoritesSearchListener(WeatherFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationSelected(String searchText) {
		if (activity.geocodingTask != null) {
			activity.geocodingTask.cancel(false);
		}
		activity.geocodingTask = new GeocodingTask(activity, activity);
		activity.geocodingTask.setTitleResId(R.string.Auswaehlen).a(new String[] {searchText});
	}
}
