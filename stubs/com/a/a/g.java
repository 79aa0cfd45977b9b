// Stands in for FacebookError of the old Facebook Android SDK.
package com.a.a;

/**
 * The server refused the request.
 */
public class g extends RuntimeException {

    public g(String message) {
        super(message);
    }
}
