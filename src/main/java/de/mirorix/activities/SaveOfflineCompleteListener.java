/*
 * When an offline download finishes, plays or opens the media of the activity that started it.
 */
package de.mirorix.activities;

import de.mirorix.saveoffline.OfflineDownloadListener;

class SaveOfflineCompleteListener implements OfflineDownloadListener {
    final SaveOfflineResultHandler parent;

    SaveOfflineCompleteListener(SaveOfflineResultHandler parent) {
        this.parent=parent;
    }

    @Override
    public void onDownloadFinished() {
        this.parent.activity.playOrOpenMedia();
    }
}
