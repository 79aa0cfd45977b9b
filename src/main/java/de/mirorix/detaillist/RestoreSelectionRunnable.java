/*
 * Scrolls the fragment's list so the given item sits at the recorded pixel offset from the top, as
 * captured by refreshList before the items changed. A null item leaves the list where it is.
 */
package de.mirorix.detaillist;

import de.mirorix.objects.TourOrPoi;

class RestoreSelectionRunnable implements Runnable {
    final DetailListFragment fragment;
    final TourOrPoi poi;
    final int topOffset;

    RestoreSelectionRunnable(DetailListFragment fragment, TourOrPoi poi, int topOffset) {
        this.fragment = fragment;
        this.poi = poi;
        this.topOffset = topOffset;
    }

    @Override
    public void run() {
        if (poi != null) {
            fragment.getListView().setSelectionFromTop(fragment.adapter.positionOf(poi),
                    topOffset);
        }
    }
}
