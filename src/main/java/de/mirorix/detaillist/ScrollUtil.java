/*
 * Helpers for list scroll listeners. One sets the fast-scroll thumb visibility from the scroll
 * state, and the other picks a listener depending on whether a ScrollTracker exists.
 */
package de.mirorix.detaillist;

import android.widget.AbsListView;

import de.mirorix.tracing.ScrollTracker;

class ScrollUtil {
    // Shows the fast scroll thumb only while the list is flinging
    static void applyFastScrollVisibility(AbsListView absListView, int i) {
        switch (i) {
            // State 0 is idle and state 2 is fling. State 1, touch scrolling, leaves the current
            // setting unchanged.
            case 0:
                absListView.setFastScrollAlwaysVisible(false);
                return;
            case 2:
                absListView.setFastScrollAlwaysVisible(true);
                return;
            default:
                return;
        }
    }

    static AbsListView.OnScrollListener scrollListenerFor(ScrollTracker scrollTracker) {
        // A null tracker gives the listener that only handles the thumb, so callers need no null
        // check.
        return scrollTracker != null ? new DelegatingScrollListener(scrollTracker) : new NoOpScrollListener();
    }
}
