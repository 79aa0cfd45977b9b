/*
 * Fetches a Twitter request token on a worker thread and builds the authorization page address
 * from it, storing the token on TwitterShare for AccessTokenThread. It reports to
 * TwitterAuthHandler with arg1 1 and the address as the object: what 0 on success, or what 1 with
 * an empty address on failure.
 */
package de.mirorix.share;

import de.mirorix.util.Logger;

/**
 * Thread, which requests the token for the auth page
 */
class RequestTokenThread extends Thread {

    final TwitterShare twitterShare;

    RequestTokenThread(TwitterShare share) {
        this.twitterShare = share;
    }

    @Override
    public void run() {
        String url = "";
        int what = 1;

        try {
            twitterShare.requestToken = twitterShare.twitter.getOAuthRequestToken("twitterapp://connect");
            // the token's own getAuthorizationURL() takes twitter4j's global configuration, not ours
            url = twitterShare.twitter.getConfiguration().getOAuthAuthorizationURL() + "?oauth_token="
                    + twitterShare.requestToken.getToken();
            what = 0;
            Logger.info(getClass(), "Request token url " + url);
        } catch (Exception ex) {
            Logger.info(getClass(), "Failed to get request token");
            ex.printStackTrace();
        }
        twitterShare.handler.sendMessage(twitterShare.handler.obtainMessage(what, 1, 0, url));
    }
}
