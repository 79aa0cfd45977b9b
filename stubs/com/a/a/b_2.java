// Stands in for DialogError of the old Facebook Android SDK.
package com.a.a;

/**
 * The sign-in could not reach the server.
 */
public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
