// Stands in for SessionEvents.AuthListener of the old Facebook Android SDK samples.
package com.a.a;

/**
 * Hears how a sign-in ended.
 */
public interface l {

    /**
     * The sign-in succeeded.
     */
    void a();

    /**
     * The sign-in failed; the message may be null.
     */
    void a(String error);
}
