/*
 * Deletes the given items' offline entries through OfflineEntryManager, then updates the tab
 * activity. The finishing step clears the busy flag, drops the items from the activity's list and
 * refreshes the view. The typed methods do the work, and the overridden framework methods only
 * cast and forward to them.
 */
package de.mirorix.detaillist;

import de.mirorix.activities.BaseActivity;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.saveoffline.OfflineEntryManager;

import java.util.List;

class RemoveOfflineEntriesTask extends ProgressAsyncTask {
    final DetailListFragment fragment;
    final List items;
    final DetailListTabActivity tabActivity;

    RemoveOfflineEntriesTask(DetailListFragment detailListFragment, BaseActivity baseActivity, int i, boolean z, List list, DetailListTabActivity detailListTabActivity) {
        super(baseActivity, i, z);
        this.fragment = detailListFragment;
        this.items = list;
        this.tabActivity = detailListTabActivity;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return removeEntries((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        finishRemoval((Void) obj);
    }

    protected Void removeEntries(Void... voidArr) {
        OfflineEntryManager offlineEntryManager = new OfflineEntryManager(getActivity());
        // The manager must be open before delete and is closed afterwards. If delete throws, close
        // is skipped.
        offlineEntryManager.open();
        offlineEntryManager.delete(this.items);
        offlineEntryManager.close();
        return null;
    }

    protected void finishRemoval(Void voidR) {
        // Super runs first so the base task can finish its progress handling before the list
        // changes.
        super.onPostExecute(voidR);
        this.tabActivity.setBusy(false);
        // Removes the same item objects from the activity's list with removeAll, which matches
        // them by equals.
        this.tabActivity.getItems().removeAll(this.items);
        this.tabActivity.refresh();
    }
}
