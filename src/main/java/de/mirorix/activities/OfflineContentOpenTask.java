/*
 * Loads the ids of all offline-saved objects in doInBackground and opens them as one list in
 * DetailListTabActivity, then finishes OfflineEntriesActivity. If there are no ids, or the
 * progress dialog is cancelled, the activity just finishes.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.text.TextUtils;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.saveoffline.OfflineEntryManager;

import java.util.Set;

class OfflineContentOpenTask extends ProgressAsyncTask {

    final OfflineEntriesActivity activity;

    OfflineContentOpenTask(OfflineEntriesActivity offlineentriesactivity, BaseActivity baseactivity)
    {
        super(baseactivity);
        activity = offlineentriesactivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadOfflineIds((String[])params);
    }

    @Override
    protected void onDialogCancelled()
    {
        activity.finish();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        openOfflineContent((Set)result);
    }

    /**
     * The params are not used here; the entry manager is opened for the read and closed again
     * before returning.
     */
    protected Set loadOfflineIds(String params[])
    {
        OfflineEntryManager offlineentrymanager = new OfflineEntryManager(activity);
        offlineentrymanager.open();
        Set set = offlineentrymanager.getObjectIds();
        offlineentrymanager.close();
        return set;
    }

    protected void openOfflineContent(Set set)
    {
        // Runs the superclass post-execute step with the result before acting on it.
        super.onPostExecute(set);
        // A null or empty set opens nothing.
        if(set == null || set.isEmpty())
        {
            activity.finish();
        } else
        {
            Intent intent = new Intent(activity, DetailListTabActivity.class);
            intent.putExtra("ACTIVITY_MODE", 15);
            IntentExtras.putTitle(intent, R.string.Offline_Inhalte);
            // Ids are sent as one comma-joined string in set iteration order; for example, {12, 7}
            // can become 12,7.
            intent.putExtra("externalObjectIds", TextUtils.join(",", set));
            intent.addFlags(0x10000);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
