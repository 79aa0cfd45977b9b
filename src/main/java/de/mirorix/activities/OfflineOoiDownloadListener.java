package de.mirorix.activities;

import com.c.b.f;

/**
 * Passed to OfflineStorageDialog; its callback recalculates the storage sizes on the settings
 * screen.
 */
class OfflineOoiDownloadListener implements f
{
    final OfflineOoiClickListener offlineOoiClickListener;

    OfflineOoiDownloadListener(final OfflineOoiClickListener offlineOoiClickListener)
    {
        this.offlineOoiClickListener = offlineOoiClickListener;
    }

    @Override
    public void a()
    {
        offlineOoiClickListener.settingsActivity.startSizeCalculation();
    }
}
