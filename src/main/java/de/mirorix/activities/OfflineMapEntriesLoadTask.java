/*
 * Loads the offline map entries matching the given ids in doInBackground and hands them to the
 * activity's map fragment, then has the options menu rebuilt. The caller chooses the progress
 * message and whether the dialog can be cancelled.
 */
package de.mirorix.activities;

import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.saveoffline.OfflineEntryManager;

import java.util.Set;

class OfflineMapEntriesLoadTask extends ProgressAsyncTask {

    final OfflineEntriesActivity activity;

    OfflineMapEntriesLoadTask(OfflineEntriesActivity offlineentriesactivity, BaseActivity baseactivity, int messageResId, boolean cancelable)
    {
        super(baseactivity, messageResId, cancelable);
        activity = offlineentriesactivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadOfflineMapEntries((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onMapEntriesLoaded((Set)result);
    }

    protected Set loadOfflineMapEntries(String ids[])
    {
        OfflineEntryManager offlineentrymanager = new OfflineEntryManager(activity);
        offlineentrymanager.open();
        // The ids passed to execute become the filter, applied after open and before the entries
        // are read.
        offlineentrymanager.setFilter(ids);
        Set set = offlineentrymanager.getMapEntries();
        offlineentrymanager.close();
        return set;
    }

    protected void onMapEntriesLoaded(Set set)
    {
        super.onPostExecute(set);
        activity.getMapFragment().setEntries(set);
        activity.invalidateOptionsMenu();
    }
}
