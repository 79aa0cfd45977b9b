package de.mirorix.share;

import android.os.Bundle;

/**
 * Callback to the Facebook session
 */
class FacebookLoginListener extends com.a.a.a_2 {

    final FacebookShareManager shareManager;

    FacebookLoginListener(FacebookShareManager manager) {
        this.shareManager = manager;
    }

    @Override
    public void a(Bundle values) {
        com.a.a.k.a();
    }

    @Override
    public void a(com.a.a.g error) {
        // Both failure callbacks forward only the message text, which may be null.
        com.a.a.k.a(error.getMessage());
    }

    @Override
    public void a(com.a.a.b_2 exception) {
        com.a.a.k.a(exception.getMessage());
    }

    @Override
    public void a() {
        // Forwards a null message, which FacebookSessionCallback treats as ending without an error
        // toast.
        com.a.a.k.a((String) null);
    }

}
