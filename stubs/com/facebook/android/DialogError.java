// Stands in for DialogError of the old Facebook Android SDK.
package com.facebook.android;

/**
 * The sign-in could not reach the server.
 */
public class DialogError extends Exception {

    public DialogError(String message) {
        super(message);
    }
}
