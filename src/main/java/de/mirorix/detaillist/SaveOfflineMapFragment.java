/*
 * Hosts the base map and runs the save-offline flow; the map is added to the activity's fragment
 * manager under the tag "basemap". The download menu item, or a granted storage permission, sets
 * actionModeEnabled. enableActionModeIfReady then opens an action mode with the MapSavingView over
 * the map. The save action checks offline mode, writable storage and connectivity; startDownload
 * then launches SaveOfflineActivity with the area and takes a map snapshot. The request flag is
 * kept across recreation through the saved state and consumed only once the fragment is resumed.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.maps.MapHost;
import de.mirorix.maps.MapLayer;
import de.mirorix.maps.MapManager;
import de.mirorix.saveoffline.DownloadMode;
import de.mirorix.saveoffline.MapSavingView;
import de.mirorix.saveoffline.OfflineEntryManager;
import de.mirorix.saveoffline.SaveOfflineActivity;
import de.mirorix.saveoffline.SaveOfflineDialogs;

import java.io.File;
import java.util.Set;

/**
 * Map fragment that lets the user save a map area offline.
 */
public class SaveOfflineMapFragment extends BaseFragment implements ActionMode.Callback {

	private MapSavingView mapSavingView;
	/**
	 * Pending request to open the saving action mode; package-private so StoragePermissionCallback
	 * can set it.
	 */
	boolean actionModeEnabled;
	/**
	 * Read once per fragment instance in onCreate.
	 */
	private boolean offlineAllowed;

	/**
	 * Creates an instance of the calling class.
	 * @param config
	 *          extra params
	 * @return the fragment object
	 */
	public static SaveOfflineMapFragment newInstance(Bundle config) {
		SaveOfflineMapFragment fragment = new SaveOfflineMapFragment();
		// These arguments are later passed on to the base map fragment.
		fragment.setArguments(config);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		offlineAllowed = AppSettings.getInstance().isOfflineAllowed();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.standard_map_fragment, parent, false);

		mapSavingView = (MapSavingView) view.findViewById(R.id.mapSavingView);

		// create basemap fragment
		if (savedInstanceState == null) {
			MapFragment mapFrag = new MapFragment();
			if (getArguments() != null) {
				mapFrag.setArguments(getArguments());
			}
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.baseMapFragmentContainer, mapFrag, "basemap")
					.commit();
		} else {
			// Restores a request that was still pending when the state was saved.
			actionModeEnabled = savedInstanceState.getBoolean("enableActionMode", false);
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Carries out a request made while the fragment was not resumed.
		enableActionModeIfReady();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putBoolean("enableActionMode", actionModeEnabled);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// The item is inflated only once, so repeated menu creation adds no duplicate. When
		// offline use is not allowed it is removed at once, and onPrepareOptionsMenu then finds
		// nothing to show.
		if (menu.findItem(R.id.download_menu_item) == null) {
			// add new menu item for the "Download" action:
			inflater.inflate(R.menu.download_menu, menu);
			if (!offlineAllowed) {
				menu.removeItem(R.id.download_menu_item);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		MenuItem downloadItem = menu.findItem(R.id.download_menu_item);
		if (downloadItem != null) {
			downloadItem.setVisible(MapManager.getInstance().isOfflineAvailable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.download_menu_item) {
			requestSaveOffline();
			result = true;
		}
		return result;
	}

	@Override
	public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.save_menu, menu);
		MenuItem item = menu.findItem(R.id.save_menu_item);
		if (item != null) {
			item.setTitle(R.string.Offline_speichern);
		}
		return true;
	}

	@Override
	public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		// Returning false reports that the action menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		if (item.getItemId() == R.id.save_menu_item) {
			saveOffline(mapSavingView.getSavingArea());
		}
		// The mode ends after any item, not only the save item.
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(final ActionMode mode) {
		// Runs on both save and cancel, hiding the overlay and telling the base map that saving
		// ended.
		mapSavingView.setVisibility(View.GONE);
		getBaseMapFragment().onSavingEnded();
	}

	private void requestSaveOffline() {
		// When storage is required, the action mode opens only from the permission callback;
		// without an activity the request is dropped.
		if (AppConfig2.getInstance().isStorageRequired()) {
			if (hasActivity()) {
				getBaseActivity().requestPermission(PermissionType.EXTERNAL_STORAGE, new StoragePermissionCallback(this));
			}
		} else {
			actionModeEnabled = true;
			enableActionModeIfReady();
		}
	}

	final void enableActionModeIfReady() {
		if (actionModeEnabled && isResumed()) {
			// The flag is cleared before the checks, so a request that fails for lack of
			// connection or map readiness is not retried on a later resume.
			actionModeEnabled = false;
			if (!AppConfig2.getInstance().isStorageRequired() || ConnectivityChecker.isConnected(getContext())) {
				MapFragment baseMap = getBaseMapFragment();
				MapHost map = baseMap != null ? baseMap.getMapHost() : null;
				if (map != null && map.isReady()) {
					// Zoom is raised to at least 11: zoom 8 becomes 11, zoom 14 stays.
					map.setZoom(Math.max(map.getZoom(), 11.0F));
					ActionMode actionMode = startActionMode(this, R.string.Offline_speichern);
					mapSavingView.setActionMode(actionMode);
					mapSavingView.setMap(map);
					// The map's bottom inset is applied both as the view's height padding and as
					// its bottom margin.
					int heightPadding = baseMap.getBottomInset();
					mapSavingView.setHeightPadding(heightPadding);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mapSavingView.getLayoutParams();
					params.setMargins(0, 0, 0, heightPadding);
					mapSavingView.setLayoutParams(params);
					mapSavingView.start();
					mapSavingView.setVisibility(View.VISIBLE);
		      baseMap.onSavingStarted();
				}
			}
		}
	}

	private void saveOffline(LatLngBounds savingArea) {
		// Checked in this order: offline mode shows dialogs, then unwritable storage shows a
		// toast, then the download starts or a status is shown.
		if (AppConfig2.getInstance().isOfflineMode()) {
			SaveOfflineDialogs.show(getBaseActivity());
		} else if (!AppConfig2.getOfflineCapabilities().isOfflineStorageWritable()) {
			// only over Wi-Fi unless syncing on the mobile network is switched on
			Toast.makeText(getActivity(), R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_,
					Toast.LENGTH_LONG).show();
		} else if (!AppConfig2.getInstance().isStorageRequired() || ConnectivityChecker.isConnected(getContext())) {
			startDownload(savingArea);
		} else {
			setStatus(R.string.Berechtigung_erforderlich, R.string.Zugriff_auf_externen_Speicher_nicht_moeglich);
		}
	}

	/** Starts the offline download of the map in the given area. */
	private void startDownload(final LatLngBounds savingArea) {
		MapFragment mapFragment = getBaseMapFragment();
		if (MapManager.getInstance().isOfflineAvailable() && mapFragment != null && mapFragment.getMapHost().isReady()) {
			// The id is "m" followed by the current millisecond count; the snapshot file and the
			// activity share it.
			String offlineId = "m" + Long.toString(System.currentTimeMillis());
			File snapshotFile = OfflineEntryManager.createSnapshotFile(getActivity(), offlineId);
			// A null file means no storage was found, so only a toast is shown and nothing starts.
			if (snapshotFile != null) {
				CameraPosition position = mapFragment.getMapHost().getCameraPosition();
				Intent intent = new Intent(getActivity(), SaveOfflineActivity.class);
				intent.putExtra("download_mode", DownloadMode.DOWNLOAD_MAP);
				intent.putExtra("id", offlineId);
				intent.putExtra("map_camera_position", position);
				intent.putExtra("snapshot", snapshotFile.getAbsolutePath());
				// The bounds are split into four extras: north and south from the latitudes, east
				// and west from the longitudes.
				intent.putExtra("north", savingArea.northeast.latitude);
				intent.putExtra("west", savingArea.southwest.longitude);
				intent.putExtra("east", savingArea.northeast.longitude);
				intent.putExtra("south", savingArea.southwest.latitude);
				startActivity(intent);
				// The map stays non-interactive until OfflineSnapshotCallback receives the
				// snapshot and turns interaction back on.
				mapFragment.getMapHost().setInteractive(false);
				// These layers go to the snapshot callback, which sets them active again.
				Set<MapLayer> layers = MapManager.getInstance().getActiveLayers();
				if (layers.contains(MapLayer.DUMMY_AVALANCHE_REPORT_LAYER)) {
					Toast.makeText(getActivity(), R.string.Hinweis__Die_aktuelle_Lawinenlage_steht_offline_nicht_zur_Verfuegung,
							Toast.LENGTH_LONG).show();
				}
				mapFragment.getMapController().refreshControls();
				mapFragment.getMapHost().takeSnapshot(new OfflineSnapshotCallback(this, layers, mapFragment, snapshotFile));
			} else {
				Toast.makeText(getActivity(), R.string.Download_fehlgeschlagen__Es_konnte_keine_SD_Karte_gefunden_werden_,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private MapFragment getBaseMapFragment() {
		// Returns null until the add transaction from onCreateView has run, which is why callers
		// check for null.
		return (MapFragment) getActivity().getSupportFragmentManager().findFragmentByTag("basemap");
	}

}
