/*
 * Reloads all offline map entries in doInBackground, with no id filter, and puts them into the
 * activity's map fragment before rebuilding the options menu. Cancelling the progress dialog
 * finishes the activity.
 */
package de.mirorix.activities;

import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.saveoffline.OfflineEntryManager;

import java.util.Set;

class OfflineMapEntriesRefreshTask extends ProgressAsyncTask {

    final OfflineEntriesActivity activity;

    OfflineMapEntriesRefreshTask(OfflineEntriesActivity offlineentriesactivity, BaseActivity baseactivity)
    {
        super(baseactivity);
        activity = offlineentriesactivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadOfflineMapEntries((String[])params);
    }

    @Override
    protected void onDialogCancelled()
    {
        activity.finish();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onMapEntriesLoaded((Set)result);
    }

    /**
     * The params are not used, so every map entry the manager returns is loaded; the manager is
     * closed before returning.
     */
    protected Set loadOfflineMapEntries(String params[])
    {
        OfflineEntryManager offlineentrymanager = new OfflineEntryManager(activity);
        offlineentrymanager.open();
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
