/*
 * Callback for the offline storage dialog opened from the map entry; when that dialog completes,
 * it restarts the size calculation of the settings screen.
 */
package de.mirorix.activities;

import com.c.b.CompletionCallback;

class OfflineMapDownloadListener implements CompletionCallback
{
    final OfflineMapClickListener offlineMapClickListener;

    OfflineMapDownloadListener(final OfflineMapClickListener offlineMapClickListener)
    {
        this.offlineMapClickListener = offlineMapClickListener;
    }

    @Override
    public void onComplete()
    {
        offlineMapClickListener.settingsActivity.startSizeCalculation();
    }
}
