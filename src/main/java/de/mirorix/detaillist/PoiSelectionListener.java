/*
 * Receives updates from a category's object container, pushes its POIs to the panel's map
 * controller and then posts a map redraw to the UI thread. replaceItems adds markers for the full
 * set, filtered to the panel's bounds when those are set, while swapItems hands over only the new
 * elements; the other callbacks do nothing.
 */
package de.mirorix.detaillist;

import de.mirorix.objects.Category;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Updates the map with the POIs of a category
 */
class PoiSelectionListener implements TourListCallback {

    final CategoryPanelFragment fragment;

    PoiSelectionListener(CategoryPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void removeItems(Collection<TourOrPoi> items) {}

    @Override
    public void addItems(Collection<TourOrPoi> items) {}

    @Override
    public void clearSelection() {}

    /**
     * passes the second collection to the map and updates it
     */
    @Override
    public void swapItems(Collection<TourOrPoi> fullData, Collection<TourOrPoi> newElements) {
        fragment.mapFragment.getMapController().updatePois(newElements);

        notifyMapUpdated();
    }

    @Override
    public void replaceItems(Collection<TourOrPoi> fullSet, Collection<TourOrPoi> oldData) {
        // With bounds set, only POIs inside them become markers, and when none fall inside nothing
        // is added or redrawn.
        if (fragment.bounds != null) {
            List<TourOrPoi> filtered = new ArrayList<>();
            // client side filtering of items within the bounds
            for (TourOrPoi poi : fullSet) {
                if (fragment.bounds.contains(poi.asLatLng())) {
                    filtered.add(poi);
                }
            }

            if (filtered.size() > 0) {
                fragment.mapFragment.getMapController().addMarkers(filtered);
                notifyMapUpdated();
            }
        } else {
            fragment.mapFragment.getMapController().addMarkers(fullSet);
            notifyMapUpdated();
        }

    }

    @Override
    public void addItemsBefore(Collection<TourOrPoi> items, TourOrPoi reference) {}

    @Override
    public void refreshItems() {}

    @Override
    public void showCategories(List<Category> categories, TreeType treeType) {}

    private void notifyMapUpdated() {
        // No redraw is posted once the map fragment is being removed or its activity is gone or
        // finishing, since runOnUiThread needs a non-null activity.
        boolean notInMapTab =
                (fragment.mapFragment.isRemoving() || fragment.mapFragment.getActivity() == null || fragment.mapFragment.getActivity().isFinishing());
        if (!notInMapTab) {
            fragment.mapFragment.getActivity().runOnUiThread(new MapRefreshRunnable(this));
        }
    }
}
