package de.mirorix.detaillist;

import com.c.b.i;

import de.mirorix.objects.TourOrPoi;

import java.util.List;

class SortedListCallback implements i<List<TourOrPoi>> {
    final DetailListFragment fragment;

    SortedListCallback(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(List<TourOrPoi> sortedItemList) {
        // Replaces the items directly, without the scroll restore that refreshList does.
        fragment.adapter.setItems(sortedItemList);
    }
}
