// Stands in for Facebook.DialogListener of the old Facebook Android SDK.
package com.facebook.android;

import android.os.Bundle;

/**
 * Hears the end of a sign-in; called on the main thread.
 */
public abstract class DialogListener {

    /**
     * Signed in; the values hold "access_token" and "expires_in".
     */
    public abstract void a(Bundle values);

    public abstract void a(FacebookError error);

    public abstract void a(DialogError error);

    /**
     * The user cancelled.
     */
    public abstract void a();
}
