/*
 * Shows the weather of the user's places in a list tab and a map tab, and changes them through
 * WeatherFavoritesUpdateTask. Every change goes through update: adding a place from a geocoded
 * address, removing one after a confirm dialog, and reloading. update cancels any task it started
 * earlier before starting the new one. weatherFavorites is read when the map tab opens, to place
 * markers. While resumed, the activity is registered with LocationTracker for coarse updates, and
 * its location callbacks here do nothing.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.base.RegionSelectListener;
import de.mirorix.base.TabInfo;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.FavoriteListFragment;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.geocoding.GeocodingListener;
import de.mirorix.geocoding.GeocodingTask;
import de.mirorix.location.LocationObserver;
import de.mirorix.location.LocationTracker;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.WeatherFavorite;
import de.mirorix.views.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of the user's places, as a list and on the map. A place gets the weather of the
 * nearest tour or POI; the local weather follows the position of the device.
 */
public class WeatherFavoritesActivity extends BaseRegionActivity implements GeocodingListener, RegionSelectListener, LocationObserver {

	/**
	 * Package-visible list that the map tab reads for its markers.
	 */
	final List<WeatherFavorite> weatherFavorites = new ArrayList<>();
	GeocodingTask geocodingTask;
	/**
	 * The task last started by update; it is cancelled by the next update and in onDestroy.
	 */
	private WeatherFavoritesUpdateTask updateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(IntentExtras.getTitle(this, R.string.Wetter));
		if (savedInstanceState == null) {
			Bundle mapArgs = new Bundle();
			// The map tab hides both its content panel and its own-map panel through these
			// arguments.
			mapArgs.putBoolean("hide_content_panel", true);
			mapArgs.putBoolean("hide_my_map_panel", true);
			initTabs("list", new TabInfo[] {
					new TabInfo(getString(R.string.Liste), "list", FavoriteListFragment.class),
					new TabInfo(getString(R.string.Karte), "map", MapFragment.class, mapArgs) });
		}
		setRegionSelectListener(this);
		// An initial update with no places passed in; it runs on every creation, including after
		// recreation.
		update(new WeatherFavoritesUpdateTask(this, this), new WeatherFavorite[0]);
	}

	/**
	 * While the screen is shown the tracker follows the position, so the local weather is that of
	 * the place where the device is.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registered for coarse updates only, and removed again in onPause.
		LocationTracker.getInstance().addCoarseListener(this);
	}

	@Override
	protected void onPause() {
		LocationTracker.getInstance().removeCoarseListener(this);
		super.onPause();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationSettled(Location location) {
	}

	@Override
	protected void onDestroy() {
		if (updateTask != null) {
			// A task still running when the screen goes away is cancelled.
			updateTask.cancel(false);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.weather_favorites_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.add_menu_item) {
			// The entered place is handled by WeatherFavoritesSearchListener.
			DialogBuilder.create(this, new WeatherFavoritesSearchListener(this)).setTitle(R.string.Wetter_hinzufuegen)
					.setHint(R.string.Standort).show();
			return true;
		} else if (item.getItemId() == R.id.refresh_menu_item) {
			// The same as the start-up update, but with setForceReload(true).
			update(new WeatherFavoritesUpdateTask(this, this).setForceReload(true), new WeatherFavorite[0]);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The found address becomes a new place.
	 */
	@Override
	public void onAddressResolved(Address address) {
		// The feature name is preferred and the locality is the fallback; if both are null, the
		// title is null.
		String title = address.getFeatureName() != null ? address.getFeatureName() : address.getLocality();
		update(new WeatherFavoritesUpdateTask(this, this),
				new WeatherFavorite[] { new WeatherFavorite(null, title, address.getLatitude(), address.getLongitude(), null) });
	}

	/**
	 * Asks before the place is removed.
	 */
	public void removeFavorite(final WeatherFavorite favorite) {
		showDialogWithCallback(AlertDialogBuilder.create().setMessage(R.string.Soll_das_Objekt_aus_der_Liste_entfernt_werden_)
				.setPositiveButton(R.string.Ja).setNegativeButton(R.string.Nein), new ActionCallback() {
					@Override
					public boolean onAction(int requestCode, ActionEvent event, Intent data) {
						if (event == ActionEvent.POSITIVE) {
							// Built with the extra true argument, unlike the add and reload calls,
							// and given the place to remove.
							update(new WeatherFavoritesUpdateTask(WeatherFavoritesActivity.this, WeatherFavoritesActivity.this, true),
									new WeatherFavorite[] { favorite });
						}
						return true;
					}
				});
	}

	/**
	 * The map shows the places once its tab is opened.
	 */
	@Override
	public void onTabChanged(String tabKey) {
		MapFragment mapFragment = (MapFragment) findFragment("map");
		// Needs both the map tab and its fragment; while the fragment does not exist, nothing is
		// drawn.
		if ("map".equals(tabKey) && mapFragment != null) {
			mapFragment.getMapController().addMarkers(weatherFavorites);
			mapFragment.getMapController().updateMap(true);
			// Fitting comes last, after the markers are added and the map is redrawn, so it covers
			// the new markers.
			mapFragment.getMapController().fitMarkers();
		}
	}

	Fragment findFragment(String tag) {
		// Delegates to the base class's tab lookup.
		return findTabFragment(tag);
	}

	/**
	 * Only one update runs at a time; a running one is cancelled.
	 */
	private void update(WeatherFavoritesUpdateTask task, WeatherFavorite[] favorites) {
		if (updateTask != null) {
			// The previous task is cancelled before its reference is replaced, so it is not lost
			// while still running.
			updateTask.cancel(false);
		}
		updateTask = task;
		// Runs with the given places; the empty array used at start and on reload passes no place.
		task.executeTask(favorites);
	}
}
