/*
 * Follows a sync started for a selection. Progress values are passed to the activity on its UI
 * thread, and when the sync finishes the same items are deleted through deleteElements.
 */
package de.mirorix.detaillist;

import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.api.ProgressListener;

import java.util.List;

class SyncProgressListener implements ProgressListener {
    final DetailListFragment fragment;
    final List list;
    final DetailListTabActivity activity;

    SyncProgressListener(DetailListFragment fragment, List list, DetailListTabActivity activity) {
        this.fragment = fragment;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        fragment.deleteElements(list);
    }

    @Override
    public void onProgress(final int progress) {
        // A progress value is dropped while the activity reports that its state is not safe to
        // touch.
        if (activity.isStateSafe()) {
            activity.runOnUiThread(new SyncProgressRunnable(this, progress));
        }
    }
}
