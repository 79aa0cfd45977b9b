/*
 * Callback for the offline storage dialog opened from the content entry; when that dialog
 * completes, it restarts the size calculation of the settings screen.
 */
package de.mirorix.activities;

import com.c.b.CompletionCallback;

class OfflineOoiDownloadListener implements CompletionCallback
{
    final OfflineOoiClickListener offlineOoiClickListener;

    OfflineOoiDownloadListener(final OfflineOoiClickListener offlineOoiClickListener)
    {
        this.offlineOoiClickListener = offlineOoiClickListener;
    }

    @Override
    public void onComplete()
    {
        offlineOoiClickListener.settingsActivity.startSizeCalculation();
    }
}
