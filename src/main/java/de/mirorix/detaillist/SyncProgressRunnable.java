/*
 * Applies one progress value on the UI thread: it hides the activity's progress indicator, then
 * passes the value to updateProgress.
 */
package de.mirorix.detaillist;

class SyncProgressRunnable implements Runnable {
    final SyncProgressListener owner;
    final int progress;

    SyncProgressRunnable(SyncProgressListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.activity.setProgressVisible(false);
        owner.activity.updateProgress(progress);
    }
}
