package de.mirorix.share;

import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;

/**
 * Receiver callback for successful or unsuccessful login to Facebook. This either starts sharing (after login) or
 * shows a failure message.
 */
class FacebookSessionCallback implements com.facebook.android.SessionEvents.AuthListener {

    /**
     * Temporarily holds unshared media content for Facebook
     */
    private FacebookShareParams pendingShare;
    /**
     * Set to true by setPendingShare and cleared by the first non-null error, which allows one
     * permission retry per share.
     */
    private boolean awaitingLogin;

    final FacebookShareManager manager;

    FacebookSessionCallback(FacebookShareManager man) {
        this.manager = man;
    }

    /**
     * Stores the Facebook content at the callback. Used prior to posting.
     */
    public void setPendingShare(FacebookShareParams facebookParams) {
        this.pendingShare = facebookParams;
        this.awaitingLogin = true;
    }

    @Override
    public void onAuthSucceed() {
        com.facebook.android.SessionStore.save(manager.session, manager.context);
        // askPermission is false because permission was just granted. pendingShare must have been
        // set beforehand.
        manager.shareWithProgress(pendingShare, false);
    }

    @Override
    public void onAuthFail(String s) {
        // Only the first non-null error retries. A second error, or a null one, unregisters the
        // callback; a toast is shown only for a non-null error.
        if (awaitingLogin && s != null) {
            awaitingLogin = false;
            // retry the publish permission request once
            manager.requestPublishPermission();
        } else {
            com.facebook.android.SessionEvents.removeAuthListener(manager.callback);
            if (s != null) {
                Toast.makeText(manager.context, R.string.Es_gab_ein_technisches_Problem_bei_der_Anmeldung,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
