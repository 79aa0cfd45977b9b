/*
 * Receives the sorted copy from SortCollectionTask and passes it to refreshList, which swaps in
 * the items while keeping the scroll position.
 */
package de.mirorix.detaillist;

import com.c.b.TaskResultCallback;

import de.mirorix.objects.TourOrPoi;

import java.util.Collection;

class SortedCollectionCallback implements TaskResultCallback<Collection<TourOrPoi>> {
    final DetailListFragment fragment;

    SortedCollectionCallback(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Collection<TourOrPoi> sortedItemList) {
        fragment.refreshList(sortedItemList);
    }
}
