/*
 * Background work that sorts the given list in place with the comparator and returns that same
 * list. sortElements passes in a fresh copy, and SortedListCallback hands the result to the
 * adapter.
 */
package de.mirorix.detaillist;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;

import de.mirorix.objects.TourOrPoi;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SortListTask implements BackgroundWork {
    final DetailListFragment fragment;
    final List list;
    final Comparator comparator;

    SortListTask(DetailListFragment fragment, List list, Comparator comparator) {
        this.fragment = fragment;
        this.list = list;
        this.comparator = comparator;
    }

    @Override
    public Object run(BackgroundTask jobState) {
        return sortList(jobState);
    }

    public List<TourOrPoi> sortList(BackgroundTask<Void, Void, List<TourOrPoi>> backgroundJob) {
        // Sorts in place, so the list returned is the same object that was passed in.
        Collections.sort(list, comparator);
        return list;
    }
}
