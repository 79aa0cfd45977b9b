/*
 * Hosts the way options screen: on first creation it puts a way options fragment in place, whose
 * arguments are the Bundle the starting intent holds under "wayoptions".
 */
package de.mirorix.activities;

import android.os.Bundle;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.MenuLayoutType;
import de.mirorix.routing.BaseWayOptionsFragment;
import de.mirorix.routing.WayOptionsFragment2;

/**
 * Configuration activity to enter way options for the tour planner.
 * 
 */
public class TourPlanningWayOptionsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle(AppSettings.getAppTitle());
		setTitleResource(R.string.Wegeoptionen);
		// The fragment is built only when there is no saved state.
		if (savedInstanceState == null) {
			MenuLayoutType layoutType = MenuLayoutType.getMenuLayoutType();
			BaseWayOptionsFragment fragment;
			switch (layoutType) {
			case ICONGRIDADAC:
				fragment = new WayOptionsFragment2();
				break;
			default:
				fragment = new WayOptionsFragment2();
				break;
			}
			// TourPlanningTabActivity fills this Bundle with the tour's WayOptions under the same
			// key, and leaves it empty when it has no tour.
			fragment.setArguments(getIntent().getBundleExtra("wayoptions"));
			showFragment(fragment);
		}
	}
}
