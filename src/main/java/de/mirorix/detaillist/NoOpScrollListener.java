/*
 * Scroll listener used when no ScrollTracker is given. It only toggles the fast-scroll thumb and
 * ignores scroll positions.
 */
package de.mirorix.detaillist;

import android.widget.AbsListView;

final class NoOpScrollListener implements AbsListView.OnScrollListener {
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        ScrollUtil.applyFastScrollVisibility(absListView, i);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
