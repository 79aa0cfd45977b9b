/*
 * Shows a tour's waypoints in a waylist fragment picked by the menu layout, and lets the user edit
 * single waypoints, open the routing map or clear all waypoints after a confirmation dialog. Edits
 * go to TourPlanningSubActivity and the map to GMapActivity. Their result codes are passed up with
 * setResult, which TourPlanningTabActivity checks for RESULT_OK before it reloads the tour.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.MenuLayoutType;
import de.mirorix.bundles.Tour;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.routing.OkButtonWaylistFragment;
import de.mirorix.routing.WaylistFragment;
import de.mirorix.routing.WaylistListener;

/**
 * Activity showing the waypoints of a tour in the tour planner.
 * 
 */
public class TourPlanningWaypointsActivity extends BaseActivity implements WaylistListener {

	/**
	 * These request codes only need to be distinct within this activity, which is why they may
	 * share numbers with codes used by the tab activity.
	 */
	private static final int REQUEST_TOUR_PLANNING_EDIT = 56;

	private static final int REQUEST_TOUR_ASSISTANT_MAP = 57;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle(AppSettings.getAppTitle());
		setTitleResource(R.string.Wegpunkte);
		// The fragment and its arguments are created only on first start, not when there is saved
		// state.
		if (savedInstanceState == null) {
			MenuLayoutType layoutType = MenuLayoutType.getMenuLayoutType();
			Fragment fragment;
			switch (layoutType) {
			case ICONGRIDADAC:
				fragment = new OkButtonWaylistFragment();
				break;
			default:
				fragment = new WaylistFragment();
				break;
			}
			Bundle args = new Bundle();
			// The tour from the starting intent is handed on to the list fragment as it is.
			args.putParcelable("tour", getIntent().getParcelableExtra("tour"));
			fragment.setArguments(args);
			showFragment(fragment);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result with data either opens the routing map, when "open_map_requested" is set,
		// or forwards the result code to the caller.
		if (requestCode == REQUEST_TOUR_PLANNING_EDIT) {
			if (ActivityResultHelper.isResultOkWithData(resultCode, data)) {
				if (data.hasExtra("open_map_requested")) {
					openRoutingMap();
				} else {
					setResult(resultCode);
				}
			}
		} else if (requestCode == REQUEST_TOUR_ASSISTANT_MAP) {
			// The map's result code is forwarded whatever its value.
			setResult(resultCode);
		}
	}

	/**
	 * Ask for confirmation before deleting the waypoints.
	 */
	@Override
	public void requestDeleteWaypoints() {
		// Request code 5 is the one handled in onDialogResult, where a positive answer clears the
		// list.
		showConfirmDialog(5, R.string.Wegpunkte_loeschen, R.string.Sollen_die_Wegpunkte_wirklich_geloescht_werden_, R.string.Ja, R.string.Nein, true);
	}

	@Override
	public void onWaylistUpdated() {
	}

	@Override
	public void editWaypoint(int position, Tour tour) {
		Intent intent = new Intent(this, TourPlanningSubActivity.class);
		intent.putExtra("tour", tour);
		intent.putExtra("ROUTING_LISTPOSITION", position);
		startActivityForResult(intent, REQUEST_TOUR_PLANNING_EDIT);
	}

	@Override
	public boolean onDialogResult(int requestCode, ActionEvent actionEvent, Intent data) {
		boolean processed = true;
		switch (requestCode) {
		case 5:
			if (actionEvent == ActionEvent.POSITIVE) {
				// The fragment is looked up by the same layout rule used in onCreate;
				// OkButtonWaylistFragment can be held here because it is a WaylistFragment, and a
				// null lookup leaves the list unchanged.
				WaylistFragment waylistFragment;
				MenuLayoutType layoutType = MenuLayoutType.getMenuLayoutType();
				switch (layoutType) {
				case ICONGRIDADAC:
					waylistFragment = findFragment(OkButtonWaylistFragment.class);
					break;
				default:
					waylistFragment = findFragment(WaylistFragment.class);
					break;
				}
				if (waylistFragment != null) {
					waylistFragment.clearWaypoints();
				}
			}
			break;
		default:
			processed = super.onDialogResult(requestCode, actionEvent, data);
			break;
		}
		return processed;
	}

	private void openRoutingMap() {
		Intent intent = new Intent(this, GMapActivity.class);
		intent.putExtra("ROUTING_MODE", true);
		IntentExtras.putTitle(intent, AppSettings.getAppTitle());
		// The map gets the tour from the starting intent, the same tour that onCreate gave to the
		// list.
		intent.putExtra("tour", (Parcelable) getIntent().getParcelableExtra("tour"));
		startActivityForResult(intent, REQUEST_TOUR_ASSISTANT_MAP);
	}
}
