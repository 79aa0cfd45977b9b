/*
 * Turns the outcomes of the Facebook authorization dialog into session events, which
 * FacebookSessionCallback receives as auth success or failure.
 */
package de.mirorix.share;

import android.os.Bundle;

/**
 * Callback to the Facebook session
 */
class FacebookLoginListener implements com.facebook.android.Facebook.DialogListener {

    final FacebookShareManager shareManager;

    FacebookLoginListener(FacebookShareManager manager) {
        this.shareManager = manager;
    }

    @Override
    public void onComplete(Bundle values) {
        com.facebook.android.SessionEvents.onLoginSuccess();
    }

    @Override
    public void onFacebookError(com.facebook.android.FacebookError error) {
        com.facebook.android.SessionEvents.onLoginError(error.getMessage());
    }

    @Override
    public void onError(com.facebook.android.DialogError exception) {
        com.facebook.android.SessionEvents.onLoginError(exception.getMessage());
    }

    @Override
    public void onCancel() {
        // A null message marks a cancel, so FacebookSessionCallback neither retries nor shows an
        // error toast; it only removes its auth listener.
        com.facebook.android.SessionEvents.onLoginError(null);
    }

}
