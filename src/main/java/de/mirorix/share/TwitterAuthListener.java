package de.mirorix.share;

/**
 * Hears the steps of the Twitter sign-in.
 */
interface TwitterAuthListener {

    /**
     * The sign-in page redirected to the callback URL, or, for the listeners of TwitterShare, the
     * text that the sign-in succeeded.
     */
    void onRedirect(String url);

    void onError(String error);
}
