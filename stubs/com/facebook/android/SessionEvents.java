// Stands in for SessionEvents of the old Facebook Android SDK samples.
package com.facebook.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners how a sign-in ended.
 */
public final class SessionEvents {

    private static final List<AuthListener> listeners = new CopyOnWriteArrayList<AuthListener>();

    private SessionEvents() {
    }

    public static void addAuthListener(AuthListener listener) {
        listeners.add(listener);
    }

    public static void removeAuthListener(AuthListener listener) {
        listeners.remove(listener);
    }

    public static void onLoginSuccess() {
        for (AuthListener listener : listeners) {
            listener.onAuthSucceed();
        }
    }

    public static void onLoginError(String error) {
        for (AuthListener listener : listeners) {
            listener.onAuthFail(error);
        }
    }

    // Stands in for SessionEvents.AuthListener of the old Facebook Android SDK samples.
    /**
     * Hears how a sign-in ended.
     */
    public static interface AuthListener {

        /**
         * The sign-in succeeded.
         */
        void onAuthSucceed();

        /**
         * The sign-in failed; the message may be null.
         */
        void onAuthFail(String error);
    }
}
