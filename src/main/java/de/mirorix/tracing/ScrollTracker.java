/*
 * Logs the ids of the list rows that were on screen when scrolling comes to rest. onScroll keeps
 * the latest visible window, and onScrollStateChanged reads that window from the adapter once the
 * state turns idle.
 */
package de.mirorix.tracing;

import android.widget.AbsListView;

import de.mirorix.adapter.ItemAdapter;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;

/**
 * Records which objects of a list the user scrolled to, once the list comes to rest, in the app's
 * log like Tracker.
 */
public class ScrollTracker implements AbsListView.OnScrollListener {

    private final ItemAdapter<TourOrPoi> adapter;
    private int firstVisible;
    private int visibleCount;

    public ScrollTracker(ItemAdapter<TourOrPoi> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            StringBuilder shown = new StringBuilder();
            // The window from the last onScroll may reach past the adapter's current count, so
            // both bounds are checked; e.g. first 8 and count 5 with 10 items reads rows 8 and 9
            // only.
            for (int i = firstVisible; i < firstVisible + visibleCount && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof TourOrPoi) {
                    shown.append(' ').append(((TourOrPoi) item).getId());
                }
            }
            // Each id follows a space; with no TourOrPoi in view the message is the bare tag.
            Logger.info(ScrollTracker.class, "LIST_SCROLLED" + shown);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
    }
}
