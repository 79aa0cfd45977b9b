/*
 * Runs after a successful Facebook post: it removes the session auth listener, confirms with a
 * toast and records the share for tracking, passing null for collector-text shares that have no
 * tour.
 */
package de.mirorix.share;

import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.tracing.AspectX;
import de.mirorix.tracing.Tracker;

/**
 * Shows a feedback toast when the content was successfully posted
 */
class FacebookSharedRunnable implements Runnable {

    final FacebookShareTask task;

    FacebookSharedRunnable(FacebookShareTask task) {

        this.task = task;
    }

    @Override
    public void run() {
        task.manager.unregisterSession();
        Toast.makeText(task.manager.context, R.string.Inhalt_geteilt_Facebook, Toast.LENGTH_LONG).show();
        Tracker.getInstance().track(AspectX.SHARED_FACEBOOK, task.params.getTourOrPoi());
    }
}
