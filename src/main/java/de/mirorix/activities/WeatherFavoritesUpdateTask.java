/*
 * Keeps the stored weather favorites and their screen up to date in the background. In add mode it
 * loads the saved list and appends the given favorites. For each one lacking valid weather, it
 * resolves an object id from the nearest tour or POI, loads the weather and saves the whole list
 * after every item. Favorites left without any id are dropped at the end with a message. In remove
 * mode it deletes the given favorites and saves. Progress code 1 replaces the whole list in the
 * list fragment, the map markers and activity.weatherFavorites; code 2 refreshes one updated
 * favorite.
 */
package de.mirorix.activities;

import android.content.Context;
import android.location.Location;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.api.ApiConnector;
import de.mirorix.detaillist.FavoriteListFragment;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.location.AddressConverter;
import de.mirorix.location.LocationTracker;
import de.mirorix.map.MapController;
import de.mirorix.objects.NearByResult;
import de.mirorix.objects.TreeType;
import de.mirorix.objects.Weather;
import de.mirorix.objects.WeatherFavorite;
import de.mirorix.util.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * task to add/remove locations to/from the favorite-list and to load their weather
 */
class WeatherFavoritesUpdateTask extends com.c.b.BackgroundTask {

	final WeatherFavoritesActivity activity;
	private boolean removeMode;
	private ApiConnector favoriteStore;
	private ApiClient weatherApi;
	/**
	 * False unless setForceReload is called before execution; it also goes on to loadWeather.
	 */
	private boolean forceReload;

	@Override
	protected Object doInBackground(Object[] params) {
		return processFavorites((WeatherFavorite[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Integer) result);
	}

	public WeatherFavoritesUpdateTask(WeatherFavoritesActivity activity, Context activityContext) {
		this(activity, activityContext, false);
	}

	/**
	 * removeFavorites selects remove mode, in which the passed favorites are deleted instead of
	 * added and updated.
	 */
	public WeatherFavoritesUpdateTask(WeatherFavoritesActivity activity, Context activityContext, boolean removeFavorites) {
		this.activity = activity;
		removeMode = removeFavorites;
		favoriteStore = ApiConnector.getInstance(activityContext);
		weatherApi = ApiClient.getInstance(activityContext);
		forceReload = false;
	}

	@Override
	protected void onPreExecute() {
		activity.setProgressVisible(true);

		FavoriteListFragment listFragment = (FavoriteListFragment) activity.findFragment("list");
		if (listFragment != null)
			listFragment.setListEnabled(false);
	}

	/**
	 * reloads the weather even if the favorite still has valid weather
	 */
	public WeatherFavoritesUpdateTask setForceReload(boolean reload) {
		this.forceReload = reload;
		return this;
	}

	protected Integer processFavorites(WeatherFavorite... paramArgs) {

		if (!removeMode) {

			List<WeatherFavorite> favoriteList = favoriteStore.loadFavorites();
			if (paramArgs != null && paramArgs.length > 0)
				favoriteList.addAll(Arrays.asList(paramArgs));

			// Shows the full list before any weather is loaded, so items appear while their
			// weather is still pending.
			publishProgress(1, favoriteList.toArray(new WeatherFavorite[favoriteList.size()]));

			// Look for empty objectIds and try to find weather
			Set<WeatherFavorite> unknownLocations = new HashSet<WeatherFavorite>();
			for (WeatherFavorite weatherFavorite : favoriteList) {

				// A cancellation seen here only ends the loop, so the removal of unknown locations
				// below still runs. The later check returns at once without it.
				if (isCancelled())
					break;

				if (!forceReload && weatherFavorite.hasValidWeather()) {
					Logger.debug(getClass(), "WeatherFavorite " + weatherFavorite.getTitle() + " has valid weather");
					continue;
				}
				Logger.debug(getClass(), "WeatherFavorite " + weatherFavorite.getTitle() + " has no valid weather");

				// A favorite for the device position is skipped while no location fix exists,
				// keeping its old weather and getting no progress update.
				if (weatherFavorite.isLocal() && !LocationTracker.getInstance().hasLocation()) {
					Logger.warn(getClass(), "Cant update local weather: lastKnownLocation is null");
					continue;
				}

				if (!weatherFavorite.hasValidObjectId()) {
					Logger.debug(getClass(), "WeatherFavorite " + weatherFavorite.getTitle() + " has no valid location/objectId");

					NearByResult.NearByItem near = null;
					Location location;
					if (weatherFavorite.isLocal()) {
						location = LocationTracker.getInstance().getLocation();
					} else {
						location = weatherFavorite.getLocation();
					}

					try {
						// An IOException means a nearby request failed. The favorite is skipped
						// but stays in the list.
						near = findNearestItem(location);
					} catch (IOException e) {
						e.printStackTrace();
						continue;
					}

					// Only a non-local favorite that found nothing nearby and never had an object
					// id is dropped. One with an earlier id keeps it, and a local one stays.
					if (near == null && !weatherFavorite.hasObjectId() && !weatherFavorite.isLocal()) {
						Logger.debug(getClass(), "No nearBy result for WeatherFavorite " + weatherFavorite.getTitle());
						unknownLocations.add(weatherFavorite);
						continue;
					} else if (near != null) {
						Logger.debug(getClass(), "Using nearBy result " + near.getId() + " with distance " + near.getDistance() + " for "
								+ weatherFavorite.getTitle());
						weatherFavorite.setObjectId(near.getId());
						// The location is stored with the new id, so a local favorite remembers
						// the position its id was found for.
						weatherFavorite.setLocation(location);
					}
				} else {
					// update current position of local item
					if (weatherFavorite.isLocal())
						weatherFavorite.setLocation(LocationTracker.getInstance().getLocation());
				}

				if (isCancelled())
					return null;

				if (weatherFavorite.hasValidObjectId()) {
					Logger.debug(getClass(), "WeatherFavorite " + weatherFavorite.getTitle() + " has valid location now, loading weather data ...");
					// Only a local favorite passes its position to be sent as an address; others
					// pass the converter a null location.
					Location updateLocation = weatherFavorite.isLocal() ? weatherFavorite.getLocation() : null;
					Weather weatherData = weatherApi.loadWeather(weatherFavorite.getObjectId(), AddressConverter.locationToAddress(updateLocation), forceReload);
					if (weatherData != null)
						weatherFavorite.setWeather(weatherData);
					else
						Logger.warn(getClass(), "Failed to load weatherData for " + weatherFavorite.getTitle() + ", nearBy-objectId is "
								+ weatherFavorite.getObjectId());
				}

				// Code 2 updates this favorite's row and map marker. Saving after every item keeps
				// finished updates if a later step is cancelled or fails.
				publishProgress(2, weatherFavorite);
				// save all previous changes before updating the next location
				favoriteStore.saveFavorites(favoriteList);
			}

			// removeAll is true only if some unknown location was in the list. Then the shorter
			// list is saved and shown, and the message id goes to showResult.
			if (favoriteList.removeAll(unknownLocations)) {
				favoriteStore.saveFavorites(favoriteList);
				publishProgress(1, favoriteList.toArray(new WeatherFavorite[favoriteList.size()]));
				return R.string.Fuer_die_Adresse_konnten_keine_Wetterdaten_gefunden_werden;
			}

		} else if (paramArgs != null && paramArgs.length != 0) {
			// List.remove matches the passed favorites against the freshly loaded ones via
			// WeatherFavorite.equals.
			List<WeatherFavorite> currentFavoriteList = favoriteStore.loadFavorites();
			Logger.debug(getClass(), "Removing : " + paramArgs.length + " weatherfavorites from " + currentFavoriteList.size());
			for (WeatherFavorite favorite : paramArgs) {
				currentFavoriteList.remove(favorite);
			}
			Logger.debug(getClass(), "New weatherfavorites size is " + currentFavoriteList.size());

			publishProgress(1, currentFavoriteList.toArray(new WeatherFavorite[currentFavoriteList.size()]));
			favoriteStore.saveFavorites(currentFavoriteList);
		}
		// Null means no message to show.
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... params) {
		// Each update is a pair of an Integer code and its payload: a WeatherFavorite array for 1,
		// or one WeatherFavorite for 2.
		if (params == null || params.length < 2)
			return;

		switch ((Integer) params[0]) {
		case 1:
			List<WeatherFavorite> favoriteList = Arrays.asList((WeatherFavorite[]) params[1]);

			FavoriteListFragment listFragment = (FavoriteListFragment) activity.findFragment("list");
			if (listFragment != null)
				listFragment.setFavorites(favoriteList);
			activity.supportInvalidateOptionsMenu();

			// update map
			MapFragment mapFragment = (MapFragment) activity.findFragment("map");
			if (mapFragment != null) {
				// The map is refit to all markers only when a previous list existed and its size
				// changed. For example, going from 3 to 4 favorites refits, but the first fill
				// from empty does not.
				boolean needsUpdate = !activity.weatherFavorites.isEmpty() && activity.weatherFavorites.size() != favoriteList.size();
				MapController mapController = mapFragment.getMapController();

				if (!activity.weatherFavorites.isEmpty()) {
					// remove the markers of the previous favorites
					mapController.removeMarkers(activity.weatherFavorites);
				}

				// add markers of new favoriteList items
				mapController.addMarkers(favoriteList);
				// Markers change in any case, but the map is redrawn only while its fragment is
				// resumed.
				if (mapFragment.isResumed()) {
					mapController.updateMap(true);
					if (needsUpdate)
						mapController.fitMarkers();
				}
			}

			// save new weatherfavorites list
			activity.weatherFavorites.clear();
			// activity.weatherFavorites must mirror the markers now on the map, since the next
			// code 1 update removes exactly these.
			activity.weatherFavorites.addAll(favoriteList);
			break;
		case 2:
			listFragment = (FavoriteListFragment) activity.findFragment("list");
			if (listFragment != null && listFragment.isResumed())
				listFragment.refresh();
			activity.supportInvalidateOptionsMenu();

			// update map
			mapFragment = (MapFragment) activity.findFragment("map");
			if (mapFragment != null) {
				WeatherFavorite weatherFavorite = (WeatherFavorite) params[1];
				MapController mapController = mapFragment.getMapController();
				// updateMarker returning false means the favorite has no marker yet, so one is
				// added.
				if (!mapController.updateMarker(weatherFavorite)) {
					mapController.addMarker(weatherFavorite);
				}
				if (mapFragment.isResumed())
					mapController.updateMap(true);
			}
			break;
		}
	}

	/**
	 * Hides the progress indicator and re-enables the list that onPreExecute disabled; a non-null
	 * id is then shown as a message.
	 */
	protected void showResult(Integer messageId) {
		activity.setProgressVisible(false);

		FavoriteListFragment favoriteList = (FavoriteListFragment) activity.findFragment("list");
		if (favoriteList != null)
			favoriteList.setListEnabled(true);

		if (messageId != null)
			activity.showMessage(messageId);
	}

	/**
	 * Searches within a radius of 100000, asking for one result per type. The tour is used unless
	 * there is none or it lies over 10000 away; in that case the POI wins if it is closer. For
	 * example, a tour at 12000 and a POI at 8000 give the POI, while a tour at 9000 is used
	 * without any POI request. A failed tour request throws; a failed POI request throws only when
	 * no tour was found.
	 */
	private NearByResult.NearByItem findNearestItem(Location location) throws IOException {
		NearByResult.NearByItem near;
		// 1. look for tours
		List<NearByResult.NearByItem> nearbyTours = weatherApi.findNearBy(location, 1, 100000, TreeType.TOUR);
		if (nearbyTours == null) {
			throw new IOException("nearBy-Request (tour) failed");
		}
		near = (!nearbyTours.isEmpty()) ? nearbyTours.get(0) : null;

		// On cancellation the tour result, possibly null, is returned without the POI search.
		if (isCancelled())
			return near;

		// 2. look for poi
		// only lookup poi if no tour was found or the nearest tour is too far away
		if (near == null || near.getDistance() > 10000) {
			List<NearByResult.NearByItem> nearbyPois = weatherApi.findNearBy(location, 1, 100000, TreeType.POI);

			if (nearbyPois == null) {
				if (near == null)
					throw new IOException("nearBy-Request (poi) failed");

			} else if (!nearbyPois.isEmpty() && (near == null || near.getDistance() > nearbyPois.get(0).getDistance())) {
				near = nearbyPois.get(0);
			}
		}
		return near;
	}
}
