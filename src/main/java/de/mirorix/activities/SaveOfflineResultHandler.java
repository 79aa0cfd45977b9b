/*
 * Answers the save-offline prompt. On a positive answer it starts a download of the single stored
 * item and plays or opens the media when the download finishes.
 */
package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.saveoffline.OfflineDownloadItem;
import de.mirorix.saveoffline.OfflineDownloadTask;

class SaveOfflineResultHandler implements ActionCallback {
    final OfflineDownloadItem downloadItem;
    final DetailsTabActivity activity;

    SaveOfflineResultHandler(DetailsTabActivity activity, OfflineDownloadItem item) {
        this.activity=activity;
        this.downloadItem=item;
    }

    @Override
    public boolean onAction(int requestCode, ActionEvent actionEvent, Intent data) {
        if (actionEvent == ActionEvent.POSITIVE) {
            // The new task is kept on the activity, replacing any earlier one.
            this.activity.saveTask = new OfflineDownloadTask(this.activity, false);
            this.activity.saveTask.setDownloadListener(new SaveOfflineCompleteListener(this));
            final OfflineDownloadItem[] items = new OfflineDownloadItem[]{this.downloadItem};
            this.activity.saveTask.execute(items);
        }
        // Reports the action as handled for every answer, including non-positive ones that start
        // nothing.
        return true;
    }
}
