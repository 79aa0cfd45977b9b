/*
 * Without a selection in the chooser, only foundRegions is cleared, and the list, header and reset
 * button stay unchanged.
 */
package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.alpregio.Saarland.R;

/** Listener that leaves the search results and shows the last searched regions again. */
class ResetSearchClickListener implements View.OnClickListener {
	final RegionSearchFragment fragment;

	ResetSearchClickListener(RegionSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// Clearing first makes onRegionsChanged show the filtered selection instead of the old
		// results.
		fragment.foundRegions.clear();
		RegionChooserActivity chooserActivity = (RegionChooserActivity) fragment.getActivity();
		if (chooserActivity.getSelectedRegions() != null && chooserActivity.getSelectedRegions().size() > 0) {
			fragment.onRegionsChanged(chooserActivity.getSelectedRegions(), chooserActivity.getRegionList());
			fragment.resultLabel.setText(R.string.Zuletzt_gesucht);
			fragment.searchButton.setVisibility(View.GONE);
			fragment.searchEditText.setVisibility(View.VISIBLE);
			fragment.searchEditText.setText("");
		}
	}
}
