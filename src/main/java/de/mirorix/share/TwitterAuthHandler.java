/*
 * Turns the messages from RequestTokenThread and AccessTokenThread into listener calls;
 * handleMessage runs on the looper of the thread that created the handler.
 */
package de.mirorix.share;

import android.os.Handler;
import android.os.Message;

import de.mirorix.alpregio.Saarland.R;

/**
 * Handler, which forwards the results of the token threads to the listeners
 */
class TwitterAuthHandler extends Handler {

    final TwitterShare twitterShare;

    TwitterAuthHandler(TwitterShare share) {
        this.twitterShare = share;

    }

    @Override
    public void handleMessage(Message msg) {
        // Every message ends the wait, so the progress dialog is closed before dispatching.
        twitterShare.progressDialog.dismiss();
        // what 1 means failure; arg1 1 marks the request-token stage and any other arg1 the
        // access-token stage, each with its own error text.
        if (msg.what == 1) {
            if (msg.arg1 == 1) {
                for (TwitterAuthListener listener : twitterShare.listeners) {
                    listener.onError(twitterShare.context.getString(R.string.Anfragetoken_nicht_erhalten));
                }
            } else {
                for (TwitterAuthListener listener : twitterShare.listeners) {
                    listener.onError(twitterShare.context.getString(R.string.Zugriffstoken_nicht_erhalten));
                }
            }
        } else {
            if (msg.arg1 == 1) {
                // A successful request token opens the authorization page at the address carried
                // in obj.
                twitterShare.openAuthorizationPage((String) msg.obj);
            } else {
                for (TwitterAuthListener listener : twitterShare.listeners) {
                    listener.onRedirect(twitterShare.context.getString(R.string.Erfolgreich_eingeloggt));
                }
            }
        }
    }
}
