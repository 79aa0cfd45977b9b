package de.mirorix.detaillist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.Logger;
import de.mirorix.objects.Region;
import de.mirorix.views.ListButton;
import de.mirorix.adapter.ItemAdapter;
import de.mirorix.adapter.RegionAdapter;

import java.util.List;

/** 
 * This Fragment displays existing regions.
 * 
 * @see RegionChooserActivity
 */
public class RegionListFragment extends BaseListFragment<Region> implements RegionListener {

	// the used Adapter
	private RegionAdapter regionAdapter;
    private ListButton allRegionsButton;

    /**
     * This constructor must be set for the Android OS to rebuild the Fragment.
     */
	public RegionListFragment() {}

	/** {@inheritDoc} **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.region_list_fragment, container, false);

		ListButton positionButton = (ListButton) view
				.findViewById(R.id.region_list_fragment_use_position);
		positionButton.setOnClickListener(new UseLocationClickListener(this));

        allRegionsButton = (ListButton) view.findViewById(R.id.region_list_fragment_all_regions);
        allRegionsButton.setOnClickListener(new AllRegionsClickListener(this));
		
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = getListView();
        // Enables fast scrolling for the list of regions.
        listView.setFastScrollEnabled(true);
        Logger.debug(getClass(), "onActivityCreated");
    }

    @Override
	public void onResume() {
		super.onResume();
        Logger.debug(getClass(), "onResume");
        // the "All Regions" button will be visible if a category filter has been set for the RegionChooserActivity
		RegionChooserActivity activity = (RegionChooserActivity) getActivity();
        allRegionsButton.setVisibility(activity.hasCategoryIds() ? View.VISIBLE : View.GONE);

		// The selection is restored only while the adapter is empty and the activity has selected
		// regions; later changes arrive through onRegionsChanged.
		if (regionAdapter.getCount() == 0 && activity.getSelectedRegions() != null && activity.getSelectedRegions().size() > 0) {
			// now we got the new region list
			onRegionsChanged(activity.getSelectedRegions(), activity.getRegionList());
		}

	}

    /**
     * update the adapter to mark the given Regions as selected
     * @param selectedRegions List of Regions to mark as selected
     * @param fullRegionList the full list of regions
     */
	@Override
	public void onRegionsChanged(List<Region> selectedRegions, List<Region> fullRegionList) {
        regionAdapter.setSelectedRegions(selectedRegions);
	}
	
	/**
     * refresh the regions list.
     */
	@Override
    public void onRegionsReset() {
		// refresh the adapter
		regionAdapter.notifyDataSetChanged();
	}
	
	/** {@inheritDoc} **/
	@Override
    public void onItemClick(Region region) {
		super.onItemClick(region);
		Intent intent = new Intent();
		// These extras form the result read by handleRegionResult. The location and all-regions
		// buttons use the same keys with fixed ids.
		intent.putExtra("regionId", region.getId());
		intent.putExtra("regionName", region.getName());
		intent.putExtra("regionBoundingBox", region.getBbox());
		RegionChooserActivity activity = (RegionChooserActivity) getActivity();
		activity.handleRegionResult(intent);
	}
	
	@Override
	protected ItemAdapter<Region> createAdapter(Context context) {
		// The typed reference is kept so that onResume and the region callbacks can reach
		// RegionAdapter-specific methods.
		regionAdapter = new RegionAdapter(getBaseActivity());
		return regionAdapter;
	}
}
