package de.mirorix.activities;

import com.c.b.f;

/**
 * Passed to OfflineStorageDialog; its callback recalculates the storage sizes on the settings
 * screen.
 */
class OfflineOoiDownloadListener implements f
{
    final OfflineOoiClickListener offlineOoiClickListener;

    OfflineOoiDownloadListener(final OfflineOoiClickListener notPublic)
    {
        this.offlineOoiClickListener = notPublic;
    }

    @Override
    public void a()
    {
        offlineOoiClickListener.settingsActivity.startSizeCalculation();
    }
}
