// Stands in for FacebookError of the old Facebook Android SDK.
package com.facebook.android;

/**
 * The server refused the request.
 */
public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
