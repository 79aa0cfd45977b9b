/*
 * Drops the stored Facebook session and restarts the permission request with the same share
 * content, which becomes pending again.
 */
package de.mirorix.share;

/**
 * Retries to share the tour
 */
class FacebookRetryShareRunnable implements Runnable {

    final FacebookShareTask task;

    FacebookRetryShareRunnable(FacebookShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        com.facebook.android.SessionStore.clear(task.manager.context);
        task.manager.requestPermissionAndShare(task.params);
    }
}
