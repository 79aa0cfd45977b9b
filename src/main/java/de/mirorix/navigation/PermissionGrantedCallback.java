/*
 * Keeps a navigation task together with the intent it deferred, and starts that intent through the
 * task's startIntent once the permission request reports a grant.
 */
package de.mirorix.navigation;

import android.content.Intent;

import de.mirorix.application.PermissionGrantedListener;

class PermissionGrantedCallback implements PermissionGrantedListener {

    final NavigationIntentTask task;
    final Intent intent;

    PermissionGrantedCallback(NavigationIntentTask task, Intent intent) {
        this.task = task;
        this.intent = intent;
    }

    @Override
    public void onPermissionGranted() {
        task.startIntent(intent);
    }
}
