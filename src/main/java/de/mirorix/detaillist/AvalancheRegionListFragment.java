/*
 * Lists avalanche regions by name. setRegions replaces the kept list, sorts it by the SortType in
 * the arguments and redraws if the view exists. onActivityCreated draws whatever was set before
 * the view. A tap opens FragmentDisplayActivity with an AvalancheFragment for that one region.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.mirorix.activities.FragmentDisplayActivity;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The regions of the avalanche report, sorted by the SortType named in the argument "sortType".
 * A tap shows the report of the region.
 */
public class AvalancheRegionListFragment extends ListFragment {

    /**
     * Row positions match this list, because showRegions builds the names from it in the same
     * order.
     */
    private final List<AvalancheReport$AvalancheRegion> regions = new ArrayList<>();
    /**
     * Kept so that a call to setListEnabled made before the view exists is applied in
     * onActivityCreated.
     */
    private boolean listEnabled = true;

    /**
     * Kept when the list is not shown yet and shown with it.
     */
    public void setRegions(List<AvalancheReport$AvalancheRegion> newRegions) {
        regions.clear();
        regions.addAll(newRegions);
        // Needs the "sortType" argument: valueOf throws for a name that is no SortType, and a null
        // comparator keeps the given order.
        Comparator<AvalancheReport$AvalancheRegion> comparator = SortType.valueOf(getArguments().getString("sortType"))
                .getRegionComparator();
        if (comparator != null) {
            Collections.sort(regions, comparator);
        }
        if (getView() != null) {
            showRegions();
        }
    }

    public void setListEnabled(boolean enabled) {
        listEnabled = enabled;
        if (getView() != null) {
            // Applied at once only while the view exists; otherwise onActivityCreated applies the
            // stored value.
            getListView().setEnabled(enabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showRegions();
        getListView().setEnabled(listEnabled);
    }

    private void showRegions() {
        List<String> names = new ArrayList<>();
        for (AvalancheReport$AvalancheRegion region : regions) {
            names.add(region.getName());
        }
        // A new adapter on each call, holding the names of the list in its current order.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        AvalancheReport$AvalancheRegion region = regions.get(position);
        Intent intent = new Intent(getActivity(), FragmentDisplayActivity.class);
        IntentExtras.putTitle(intent, region.getName());
        intent.putExtra("fragment_class", AvalancheFragment.class.getName());
        Bundle args = new Bundle();
        // A one-element array in the form AvalancheFragment reads from its "regions" argument.
        args.putStringArray("regions", new String[] { region.getId() });
        intent.putExtra("fragment_bundle", args);
        startActivity(intent);
    }
}
