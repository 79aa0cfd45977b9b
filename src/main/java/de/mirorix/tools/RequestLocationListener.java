/*
 * Dialog callback that, on any action, requests the location permission and hands the result to
 * ContestRetryCallback. That callback reads the activity and gameId fields to start the game
 * again. onAction always returns true.
 */
package de.mirorix.tools;

import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;

final class RequestLocationListener implements ActionCallback {
	final BaseActivity activity;
	final String gameId;

	RequestLocationListener(BaseActivity activity, String gameId) {
		this.activity = activity;
		this.gameId = gameId;
	}

	@Override
	public boolean onAction(int actionCode, ActionEvent action, Intent payload) {
		PermissionType permType = PermissionType.LOCATION;
		activity.requestPermissionForResult(permType, new ContestRetryCallback(this));
		return true;
	}
}
