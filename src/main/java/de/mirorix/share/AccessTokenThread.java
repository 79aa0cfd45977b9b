/*
 * Exchanges the Twitter request token and the user's verifier for an access token on a worker
 * thread, verifies the credentials and stores the token with the account name. It reads the
 * requestToken that RequestTokenThread set earlier. It reports to TwitterAuthHandler with what 0
 * on success, or 1 if any step threw, and arg1 2 marks this access-token stage.
 */
package de.mirorix.share;

import de.mirorix.util.Logger;

import twitter4j.User;

/**
 * Thread, which retrieves the access token of the user
 */
class AccessTokenThread extends Thread {

    final TwitterShare twitterShare;
    final String oauthVerifier;

    AccessTokenThread(TwitterShare share, String pin) {
        this.twitterShare = share;
        this.oauthVerifier = pin;
    }

    @Override
    public void run() {
        int what = 1;

        try {
            twitterShare.accessToken = twitterShare.twitter.getOAuthAccessToken(twitterShare.requestToken, oauthVerifier);
            twitterShare.configureToken();

            // Verifying the authentication
            User user = twitterShare.twitter.verifyCredentials();
            twitterShare.tokenStore.saveToken(twitterShare.accessToken, user.getName());
            what = 0;
        } catch (Exception ex) {
            Logger.info(getClass(), "Error getting access token");
            ex.printStackTrace();
        }
        twitterShare.handler.sendMessage(twitterShare.handler.obtainMessage(what, 2, 0));
    }
}
