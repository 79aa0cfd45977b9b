/*
 * Posts a tour or POI as a tweet through twitter4j, signing in first when no access token is
 * stored. The constructor builds the client from the configured base URL and loads a stored token.
 * It also registers a listener that posts the pending content once sign-in succeeds, or drops it
 * on error. share either posts at once or remembers the content and starts the request token
 * thread; processCallbackUrl hands the verifier to the access token thread. Posting runs on its
 * own thread and reports back through the handler.
 */
package de.mirorix.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Posts a tour or POI to Twitter. Without a stored token the user signs in first (OAuth 1.0a:
 * request token, authorization page in TwitterLoginDialog, access token), then the post is sent.
 * The Twitter URLs come from the string resource twitter_base_url, unless the preference of that
 * name names another one (as for server_base_url).
 */
public class TwitterShare {

    final Context context;
    /**
     * Notified of sign-in results; the entry added in the constructor finishes a pending share.
     */
    final List<TwitterAuthListener> listeners = new ArrayList<TwitterAuthListener>();
    final TwitterAuthHandler handler;
    final TwitterTokenStore tokenStore;
    final Twitter twitter;
    /**
     * Replaced each time a sign-in step shows a new dialog.
     */
    ProgressDialog progressDialog;
    RequestToken requestToken;
    AccessToken accessToken;
    /**
     * The content to post once the sign-in has succeeded.
     */
    private DetailedTourOrPoi pendingShare;

    /**
     * Must be created on the main thread, which the handler posts to.
     */
    public TwitterShare(Context context) {
        this.context = context;
        this.handler = new TwitterAuthHandler(this);
        this.tokenStore = new TwitterTokenStore(context);

        // The app_config preference overrides the resource URL; the REST base and all OAuth
        // endpoints are built from it.
        String baseUrl = context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("twitter_base_url", context.getString(R.string.twitter_base_url));
        ConfigurationBuilder configuration = new ConfigurationBuilder()
                .setOAuthConsumerKey(context.getString(R.string.twitter_consumer_key))
                .setOAuthConsumerSecret(context.getString(R.string.twitter_consumer_secret))
                .setRestBaseURL(baseUrl + "1.1/")
                .setOAuthRequestTokenURL(baseUrl + "oauth/request_token")
                .setOAuthAuthorizationURL(baseUrl + "oauth/authorize")
                .setOAuthAccessTokenURL(baseUrl + "oauth/access_token")
                .setOAuthAuthenticationURL(baseUrl + "oauth/authenticate");
        this.twitter = new TwitterFactory(configuration.build()).getInstance();

        accessToken = tokenStore.loadToken();
        // With a stored token the client is authorized at once, and share posts without signing
        // in.
        if (accessToken != null) {
            configureToken();
        }

        listeners.add(new TwitterAuthListener() {
            @Override
            public void onRedirect(String message) {
                // Posts at most once per sign-in, since pendingShare is cleared afterwards.
                if (pendingShare != null) {
                    post(pendingShare);
                    pendingShare = null;
                }
            }

            @Override
            public void onError(String error) {
                // A failed sign-in drops the pending content, so a later success posts nothing
                // until share is called again.
                pendingShare = null;
                Toast.makeText(TwitterShare.this.context, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the title and, for public content, the link to it.
     */
    public void share(DetailedTourOrPoi poi) {
        if (accessToken != null) {
            post(poi);
        } else {
            // A second call during sign-in replaces the content, so only the latest is posted.
            pendingShare = poi;
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string._Wird_geladen_____), true);
            new RequestTokenThread(this).start();
        }
    }

    final void configureToken() {
        twitter.setOAuthAccessToken(accessToken);
    }

    final void openAuthorizationPage(String url) {
        new TwitterLoginDialog(context, url, new TwitterAuthCallback(this)).show();
    }

    /**
     * The callback URL carries the verifier, with which the access token is fetched.
     */
    final void processCallbackUrl(String url) {
        String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
        // Without a verifier the sign-in fails and each listener gets the error, including the one
        // added in the constructor, which drops the pending share and shows a toast.
        if (verifier == null) {
            for (TwitterAuthListener listener : listeners) {
                listener.onError(context.getString(R.string.Zugriffstoken_nicht_erhalten));
            }
        } else {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string._Wird_geladen_____), true);
            new AccessTokenThread(this, verifier).start();
        }
    }

    private void post(final DetailedTourOrPoi poi) {
        String text = poi.getTitle();
        if (poi.isPublicContent()) {
            // Only public content gets the share URL, separated from the title by a space.
            text = text + " " + ApiClient.getInstance(context).getShareUrl(poi);
        }
        final String status = text;
        // updateStatus does network I/O, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    twitter.updateStatus(status);
                    // The handler carries the result back to the main thread, where toasts are
                    // shown.
                    handler.post(new TwitterShareToastRunnable(new TwitterShareData(TwitterShare.this, poi)));
                } catch (TwitterException e) {
                    Logger.warn(TwitterShare.class, "Tweet failed: " + e.getMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
