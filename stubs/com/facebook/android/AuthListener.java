// Stands in for SessionEvents.AuthListener of the old Facebook Android SDK samples.
package com.facebook.android;

/**
 * Hears how a sign-in ended.
 */
public interface AuthListener {

    /**
     * The sign-in succeeded.
     */
    void a();

    /**
     * The sign-in failed; the message may be null.
     */
    void a(String error);
}
