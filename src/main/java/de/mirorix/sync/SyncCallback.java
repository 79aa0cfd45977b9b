package de.mirorix.sync;

/**
 * Told by a SyncIndicator when a sync of its providers starts or ends.
 */
public interface SyncCallback {

    void onSyncStateChanged(boolean syncing);
}
