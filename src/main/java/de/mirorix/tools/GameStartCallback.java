/*
 * Permission callback that calls GeoGameActions.startGame after the location permission request
 * returns, regardless of the result it carries.
 */
package de.mirorix.tools;

import de.mirorix.activities.BaseActivity;
import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;

final class GameStartCallback implements PermissionResultListener {
	final BaseActivity activity;
	final String gameId;

	GameStartCallback(BaseActivity activity, String gameId) {
		this.activity = activity;
		this.gameId = gameId;
	}

	@Override
	public void onPermissionResult(PermissionResult result) {
		GeoGameActions.startGame(activity, gameId);
	}
}
