/*
 * Receives the list sorted by SortListTask and sets it straight on the fragment's adapter, without
 * the scroll-position handling that refreshList does.
 */
package de.mirorix.detaillist;

import com.c.b.TaskResultCallback;

import de.mirorix.objects.TourOrPoi;

import java.util.List;

class SortedListCallback implements TaskResultCallback<List<TourOrPoi>> {
    final DetailListFragment fragment;

    SortedListCallback(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<TourOrPoi> sortedItemList) {
        fragment.adapter.setItems(sortedItemList);
    }
}
