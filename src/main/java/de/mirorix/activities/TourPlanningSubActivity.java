/*
 * Edits one way point of the tour passed as the tour extra. The index from ROUTING_LISTPOSITION
 * selects an existing point to edit, or, when it is at or past the end, a new point to append. A
 * LocationSelectionFragment supplies the address, and onAddressSelected writes it into the
 * RoutingContainer built from the tour's way points, or removes the point when the address is
 * null, and then finishes.
 */
package de.mirorix.activities;

import android.content.res.Configuration;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MenuLayoutType;
import de.mirorix.bundles.Tour;
import de.mirorix.detaillist.AddressListener;
import de.mirorix.detaillist.LocationSelectionFragment;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.routing.RoutingContainer;
import de.mirorix.routing.RoutingContainerFactory;

public class TourPlanningSubActivity extends BaseActivity implements AddressListener {

	private int wayPointIndex;

	private RoutingContainer route;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean iconAdac = false;
		ActivityLayout layout;
		MenuLayoutType menuLayout = MenuLayoutType.getMenuLayoutType();
		// ICONGRIDADAC uses its own layout, a landscape background and a fragment created with
		// iconAdac set; every other layout type uses the default layout.
		switch (menuLayout) {
		case ICONGRIDADAC:
			layout = setContentLayout(R.layout.tourplanning_sub_adac);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				layout.findView(R.id.tourplanning_sub_activity_adac_rootview).setBackgroundResource(R.color.landscape_background_color);
			iconAdac = true;
			break;
		default:
			layout = setContentLayout(R.layout.tourplanning_sub);
			break;
		}
		LinearLayout wayPointLayout = (LinearLayout) layout.findView(R.id.tourPlanningSubCurrentWayPoint);
		// Hidden until an existing way point is shown in it.
		wayPointLayout.setVisibility(View.GONE);

		View delButton = layout.findView(R.id.tourPlanningSubWayPointButtonDel);
		delButton.setOnClickListener(new TourPlanningAddressClearListener(this));

		LocationSelectionFragment locationSelectionFragment = LocationSelectionFragment.newInstance(iconAdac);
		getSupportFragmentManager().beginTransaction().replace(R.id.location_selection_fragment_container, locationSelectionFragment).commit();

		Tour tour = getIntent().getParcelableExtra("tour");
		route = RoutingContainerFactory.fromTourPoints(tour.getWaypoints());
		wayPointIndex = getIntent().getIntExtra("ROUTING_LISTPOSITION", 0);
		// For example, with 3 way points an index of 5 becomes 3, so a new point is appended; an
		// index of 1 edits the second point and shows its formatted address with one part per
		// line.
		if (route.size() <= wayPointIndex) {
			// position past the last way point: a new one is appended
			setTitleResource(R.string.Neuer_Wegpunkt);
			wayPointIndex = route.size();
		} else {
			setTitleResource(R.string.Wegpunkt_bearbeiten);

			Address address = route.getAddress(wayPointIndex);
			TextView textView = (TextView) layout.findView(R.id.tourPlanningSubWayPointDesc);
			textView.setText(getHelperForActivity().addressFormatter().formatAddress(address, "\n"));
			wayPointLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAddressSelected(Address address) {
		// A null address means removal, which applies only to an existing point; for a new point
		// nothing changes and no result is set.
		if (address == null) { 
			if (wayPointIndex < route.size())	{ // Cannot remove WayPoint which does not exist.
				ActivityResultHelper.setResult(this);
				route.removeAddress(wayPointIndex);
			}
		} else {
			// The result is set before the route changes; an index equal to the size appends, and
			// any lower index replaces that point.
			ActivityResultHelper.setResult(this);
			if (wayPointIndex < route.size())
				route.setAddress(wayPointIndex, address);
			else
				route.addAddress(address);
		}
		finish();
	}
}
