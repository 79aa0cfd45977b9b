/*
 * Shares the given items through ApiProvider, with a sync callback built by the fragment for the
 * same activity and items.
 */
package de.mirorix.detaillist;

import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.api.ApiProvider;

import java.util.List;

class ShareRunnable implements Runnable {
    final DetailListFragment fragment;
    final DetailListTabActivity activity;
    final List items;

    ShareRunnable(DetailListFragment detailListFragment, DetailListTabActivity detailListTabActivity, List list) {
        this.fragment = detailListFragment;
        this.activity = detailListTabActivity;
        this.items = list;
    }

    @Override
    public void run() {
        ApiProvider.share(this.activity, this.items, this.fragment.createSyncCallback(this.activity, this.items));
    }
}
