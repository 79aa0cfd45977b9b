package de.mirorix.sync;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SyncInfo;
import android.content.SyncStatusObserver;

import de.mirorix.application.AppConfig2;

/**
 * Follows the sync adapter for a SyncIndicator: whether one of its providers is syncing now. The
 * views are updated on the UI thread, and the end of a sync is stored as the provider's last sync.
 */
class SyncObserver implements SyncStatusObserver, Runnable {

    private final SyncIndicator indicator;
    private final Activity activity;
    private volatile boolean syncing;

    SyncObserver(SyncIndicator indicator, Activity activity) {
        this.indicator = indicator;
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int which) {
        boolean active = false;
        for (SyncInfo sync : ContentResolver.getCurrentSyncs()) {
            if (indicator.providers.contains(sync.authority)) {
                active = true;
            }
        }
        if (syncing && !active) {
            for (String authority : indicator.providers) {
                AppConfig2.getSyncStatus().setSynced(authority);
            }
        }
        syncing = active;
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        indicator.updateSpinner(syncing);
        indicator.updateStatusText(syncing);
        if (indicator.callback != null) {
            indicator.callback.onSyncStateChanged(syncing);
        }
    }
}
