/*
 * Forwards list scroll events to a ScrollTracker and also toggles the fast-scroll thumb through
 * ScrollUtil. ScrollUtil.scrollListenerFor returns this listener whenever a tracker is given.
 */
package de.mirorix.detaillist;

import android.widget.AbsListView;

import de.mirorix.tracing.ScrollTracker;

final class DelegatingScrollListener implements AbsListView.OnScrollListener {
    final ScrollTracker tracker;

    DelegatingScrollListener(ScrollTracker scrollTracker) {
        this.tracker = scrollTracker;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The thumb visibility changes before the tracker sees the new scroll state.
        ScrollUtil.applyFastScrollVisibility(absListView, i);
        this.tracker.onScrollStateChanged(absListView, i);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        this.tracker.onScroll(absListView, i, i2, i3);
    }
}
