package de.mirorix.share;

import android.os.Bundle;

/**
 * Callback to the Facebook session
 */
class FacebookLoginListener extends com.facebook.android.DialogListener {

    final FacebookShareManager shareManager;

    FacebookLoginListener(FacebookShareManager manager) {
        this.shareManager = manager;
    }

    @Override
    public void a(Bundle values) {
        com.facebook.android.SessionEvents.a();
    }

    @Override
    public void a(com.facebook.android.FacebookError error) {
        // Both failure callbacks forward only the message text, which may be null.
        com.facebook.android.SessionEvents.a(error.getMessage());
    }

    @Override
    public void a(com.facebook.android.DialogError exception) {
        com.facebook.android.SessionEvents.a(exception.getMessage());
    }

    @Override
    public void a() {
        // Forwards a null message, which FacebookSessionCallback treats as ending without an error
        // toast.
        com.facebook.android.SessionEvents.a((String) null);
    }

}
