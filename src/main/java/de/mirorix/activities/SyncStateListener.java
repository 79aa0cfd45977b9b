/*
 * Passes each sync state change, a single boolean, to FavoritesBasketsActivity.updateSyncState.
 */
package de.mirorix.activities;

import de.mirorix.sync.SyncCallback;

class SyncStateListener implements SyncCallback {

    final FavoritesBasketsActivity activity;

    SyncStateListener(FavoritesBasketsActivity favoritesbasketsactivity)
    {
        activity = favoritesbasketsactivity;
    }

    @Override
    public void onSyncStateChanged(boolean flag)
    {
        activity.updateSyncState(flag);
    }
}
