/*
 * Persists the Twitter access token and secret, plus the account name, in a preference store named
 * Twitter_Preferences; AccessTokenThread saves here after verifying the credentials.
 */
package de.mirorix.share;

import android.content.Context;

import twitter4j.auth.AccessToken;

public class TwitterTokenStore extends com.c.b.PreferenceStore {


    public TwitterTokenStore(Context context) {
        super(context, "Twitter_Preferences");
    }


    public void saveToken(AccessToken tokens, String user) {
        edit().apply().putString("auth_key", tokens.getToken()).putString("auth_secret_key", tokens.getTokenSecret())
                .putString("user_name", user).apply();
    }

    public AccessToken loadToken() {
        String authKey = getString("auth_key", null);
        String authSecret = getString("auth_secret_key", null);

        // A token is only rebuilt when both the key and the secret are stored; otherwise the
        // result is null.
        if (authKey != null && authSecret != null) {
            return new AccessToken(authKey, authSecret);
        }
        return null;
    }
}
