/*
 * Background work that copies a collection into a new list, sorts it with the comparator and
 * returns the sorted copy, so the source keeps its order. replaceItems starts it, and
 * SortedCollectionCallback receives the result.
 */
package de.mirorix.detaillist;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;

import de.mirorix.objects.TourOrPoi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SortCollectionTask implements BackgroundWork {
    final DetailListFragment fragment;
    final Collection collection;
    final Comparator comparator;

    SortCollectionTask(DetailListFragment fragment, Collection collection, Comparator comparator) {
        this.fragment = fragment;
        this.collection = collection;
        this.comparator = comparator;
    }

    @Override
    public Object run(BackgroundTask jobState) {
        return sortCollection(jobState);
    }

    public Collection<TourOrPoi> sortCollection(BackgroundTask<Void, Void, Collection<TourOrPoi>> backgroundJob) {
        List<TourOrPoi> itemList = new ArrayList<TourOrPoi>(collection);
        // Collections.sort is stable, so items the comparator ranks equal keep their earlier
        // relative order.
        Collections.sort(itemList, comparator);
        return itemList;
    }
}
