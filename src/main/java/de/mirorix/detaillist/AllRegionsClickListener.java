/*
 * Builds a region result that stands for no single region and hands it to the hosting
 * RegionChooserActivity. This is the same path RegionListFragment.onItemClick uses for a tapped
 * list entry.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.view.View;

import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.alpregio.Saarland.R;

class AllRegionsClickListener implements View.OnClickListener {
    final RegionListFragment owner;

    AllRegionsClickListener(RegionListFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        // create a dummy Region
        Intent intent = new Intent();
        // A marker id replaces a real region id, and unlike a list click no "regionBoundingBox"
        // extra is added.
        intent.putExtra("regionId", "useAllRegions");
        intent.putExtra("regionName", owner.getActivity().getString(R.string.Alle_Regionen));
        // handle the user selection...
        ((RegionChooserActivity) owner.getActivity()).handleRegionResult(intent);
    }
}
