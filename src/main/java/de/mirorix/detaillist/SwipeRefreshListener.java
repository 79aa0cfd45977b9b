/*
 * Starts a reload when the user pulls to refresh. Swipe refresh is disabled first so a second pull
 * cannot start another load, and SyncCallback re-enables it and stops the indicator when loading
 * ends.
 */
package de.mirorix.detaillist;

import android.support.v4.widget.SwipeRefreshLayout;

import de.mirorix.activities.BaseDetailListActivity;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DetailListFragment fragment;

    SwipeRefreshListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The host must be a BaseDetailListActivity for this cast.
        BaseDetailListActivity detailListActivity = (BaseDetailListActivity)fragment.getActivity();
        fragment.swipeRefresh.setEnabled(false);
        detailListActivity.loadData(new SyncCallback(this));
    }
}
