/*
 * Receives offline status broadcasts and restarts map loading in OfflineEntriesActivity. It does
 * so only when the activity's type extra is map and its current task is no longer pending.
 */
package de.mirorix.activities;

import android.os.AsyncTask;

import de.mirorix.util.OfflineBroadcastReceiver;

class OfflineMapStatusListener extends OfflineBroadcastReceiver {

    final OfflineEntriesActivity activity;

    OfflineMapStatusListener(OfflineEntriesActivity offlineentriesactivity)
    {
        super();
        activity = offlineentriesactivity;
    }

    @Override
    public void onStatusChanged(String s)
    {
        if(activity.getIntent().getStringExtra("type").equals("map") && activity.currentTask.getStatus() != AsyncTask.Status.PENDING)
            activity.startMapTask();
    }
}
