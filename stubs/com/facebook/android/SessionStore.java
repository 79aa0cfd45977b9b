// Stands in for SessionStore of the old Facebook Android SDK samples.
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session's token in the app's preferences across starts.
 */
public final class SessionStore {

    private static final String NAME = "facebook-session";

    private SessionStore() {
    }

    public static void save(Facebook session, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("access_token", session.getAccessToken())
                .putLong("expires_in", session.getAccessExpires()).apply();
    }

    /**
     * True when the restored session is valid.
     */
    public static boolean restore(Facebook session, Context context) {
        session.bind(context);
        final SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        session.setAccessToken(preferences.getString("access_token", null));
        session.setAccessExpires(preferences.getLong("expires_in", 0));
        return session.isSessionValid();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
