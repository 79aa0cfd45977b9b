/*
 * Launches the augmented reality screen through a permission request and keeps the latest filtered
 * list of tours or points of interest. When that screen returns, it opens the details of the item
 * it selected. A three-value state drives onResume. START_AR sets NO_PERMISSION and asks for the
 * permission. If the state is still NO_PERMISSION at a later resume, the permission panel is
 * shown. A result for request code 165 sets HAS_RESULT, so the next resume notifies the host
 * activity and opens any pending item. Of the list callbacks, only replaceItems changes the list;
 * the rest do nothing.
 */
package de.mirorix.detaillist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.util.Logger;
import de.mirorix.objects.Category;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AugmentedRealityFragment extends BaseFragment implements
		TourListCallback {
	LinearLayout permissionLayout;
	/**
	 * Holds the last filtered items; onActivityResult searches it by id to find the item picked in
	 * the AR screen.
	 */
	List<TourOrPoi> tours;
	/**
	 * Set in onActivityResult and used and cleared in the next onResume, so the details open only
	 * once.
	 */
	private TourOrPoi pendingPoi;

	ArStartState state;

	public AugmentedRealityFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list and the START_AR state are set here, so the first onResume after creation
		// starts AR.
		tours = new ArrayList<TourOrPoi>();
		state = ArStartState.START_AR;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		ActivityLayout layout = ActivityLayout.inflate(R.layout.missing_permission_layout,
		                                               inflater,
		                                               container);

		permissionLayout = (LinearLayout) layout.findView(R.id.permission_layout);
		// Stays hidden until a resume finds the state still NO_PERMISSION.
		permissionLayout.setVisibility(View.INVISIBLE);

		TextView permissionText = (TextView) layout.findView(R.id.permission_text);
		permissionText.setText(R.string.Zugriff_auf_Standort_oder_Kamera_nicht_moeglich_);

		Button permissionButton = (Button) layout.findView(R.id.permission_button);
		permissionButton.setOnClickListener(new PermissionClickListener(this));

		return layout.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (state == ArStartState.NO_PERMISSION) {
			permissionLayout.setVisibility(View.VISIBLE);
		} else if (state == ArStartState.START_AR) {
			// The state is set before the request, so a return without a result shows the
			// permission panel instead of asking again.
			state = ArStartState.NO_PERMISSION;
			startArIfAllowed();
		} else if (state == ArStartState.HAS_RESULT) {
			((BaseRegionActivity) getActivity()).onAugmentedRealityClosed();
			// Going back to START_AR makes a later resume launch AR again.
			state = ArStartState.START_AR;

			if (pendingPoi != null) {
				DetailsTabActivity.open(getActivity(), pendingPoi);
				pendingPoi = null;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode,
	                             int resultCode,
	                             Intent data) {
		Logger.debug(getClass(), "onActivity result " + requestCode + " " + resultCode);

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 165 is handled; other results leave the state unchanged.
		if (requestCode == 165) {
			state = ArStartState.HAS_RESULT;

			// A non-OK result still sets HAS_RESULT, so the host is notified but no details open.
			if (resultCode == Activity.RESULT_OK) {
				String objectId = data.getStringExtra("objectId");

				// The first item whose id matches wins; if none matches, pendingPoi keeps its
				// current value.
				for (TourOrPoi item : tours) {
					if (item.getId().equals(objectId)) {
						pendingPoi = item;

						break;
					}
				}
			}
		}
	}

	final void startArIfAllowed() {
		// Without an attached activity nothing is requested and the state stays NO_PERMISSION.
		if (hasActivity()) {
			getBaseActivity().requestPermissionForResult(PermissionType.AUGMENTED_REALITY,
			                                    new ArLaunchListener(this));
		}
	}

	@Override
	public void showCategories(List<Category> categories,
	                           TreeType type) {
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public void replaceItems(Collection<TourOrPoi> filteredTours,
	                         Collection<TourOrPoi> removedTours) {
		// Only the filtered items are kept; the removed collection is ignored.
		tours.clear();
		tours.addAll(filteredTours);
	}

	@Override
	public void addItemsBefore(Collection<TourOrPoi> tours,
	                           TourOrPoi beforeAttraction) {
	}

	@Override
	public void swapItems(Collection<TourOrPoi> filteredTours,
	                      Collection<TourOrPoi> removedTours) {
	}

	@Override
	public void addItems(Collection<TourOrPoi> tours) {
	}

	@Override
	public void removeItems(Collection<TourOrPoi> tours) {
	}

	@Override
	public void refreshItems() {
	}
}
