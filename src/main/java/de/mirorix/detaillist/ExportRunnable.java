/*
 * Runs an export of the given items for the fragment's current basket through ApiProvider, with a
 * sync callback built by the fragment for the same activity and items.
 */
package de.mirorix.detaillist;

import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.api.ApiProvider;

import java.util.List;

class ExportRunnable implements Runnable {
    final DetailListFragment fragment;
    final DetailListTabActivity activity;
    final List items;

    ExportRunnable(DetailListFragment detailListFragment, DetailListTabActivity detailListTabActivity, List list) {
        this.fragment = detailListFragment;
        this.activity = detailListTabActivity;
        this.items = list;
    }

    @Override
    public void run() {
        ApiProvider.export(this.activity, this.items, this.fragment.basketId, this.fragment.createSyncCallback(this.activity, this.items));
    }
}
