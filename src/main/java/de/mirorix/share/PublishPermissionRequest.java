package de.mirorix.share;

import android.content.Intent;

/**
 * Hands the result of the permission request (request code 8004) to the Facebook session.
 */
class PublishPermissionRequest implements ShareResultListener {

    final FacebookShareManager manager;

    PublishPermissionRequest(FacebookShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        manager.session.authorizeCallback(8004, resultCode, data);
    }
}
