/*
 * Runs after a tweet was posted: it shows a confirmation toast and records the Twitter share with
 * the shared content, both taken from the TwitterShareData holder.
 */
package de.mirorix.share;

import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.tracing.AspectX;
import de.mirorix.tracing.Tracker;

/**
 * Creates the toast feedback when the content was posted to Twitter
 */
class TwitterShareToastRunnable implements Runnable {

    final TwitterShareData holder;

    TwitterShareToastRunnable(TwitterShareData h) {
        this.holder = h;
    }

    @Override
    public void run() {
        Toast.makeText(holder.twitterShare.context, R.string.Inhalt_geteilt_Twitter, Toast.LENGTH_LONG).show();
        Tracker.getInstance().track(AspectX.SHARED_TWITTER, holder.sharedContent);
    }
}
