/*
 * Listens for TwitterLoginDialog results: a redirect URL goes to TwitterShare for processing,
 * while any page error is replaced by a fixed localized message sent to every registered listener.
 */
package de.mirorix.share;

import de.mirorix.alpregio.Saarland.R;

class TwitterAuthCallback implements TwitterAuthListener {

    final TwitterShare twitterShare;

    TwitterAuthCallback(TwitterShare share) {

        this.twitterShare = share;
    }

    @Override
    public void onRedirect(String url) {
        twitterShare.processCallbackUrl(url);
    }

    @Override
    public void onError(String error) {
        for (TwitterAuthListener listener : twitterShare.listeners) {
            listener.onError(twitterShare.context.getString(R.string.Seite_zur_Autorisierung_konnte_nicht_geoeffnet_werden));
        }
    }
}
