// Stands in for Facebook.DialogListener of the old Facebook Android SDK.
package com.a.a;

import android.os.Bundle;

/**
 * Hears the end of a sign-in; called on the main thread.
 */
public abstract class a_2 {

    /**
     * Signed in; the values hold "access_token" and "expires_in".
     */
    public abstract void a(Bundle values);

    public abstract void a(g error);

    public abstract void a(b_2 error);

    /**
     * The user cancelled.
     */
    public abstract void a();
}
