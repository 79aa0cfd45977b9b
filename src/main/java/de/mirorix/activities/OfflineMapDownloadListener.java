package de.mirorix.activities;

import com.c.b.f;

/**
 * Passed to OfflineStorageDialog; its callback recalculates the storage sizes on the settings
 * screen.
 */
class OfflineMapDownloadListener implements f
{
    final OfflineMapClickListener offlineMapClickListener;

    OfflineMapDownloadListener(final OfflineMapClickListener offlineMapClickListener)
    {
        this.offlineMapClickListener = offlineMapClickListener;
    }

    @Override
    public void a()
    {
        offlineMapClickListener.settingsActivity.startSizeCalculation();
    }
}
