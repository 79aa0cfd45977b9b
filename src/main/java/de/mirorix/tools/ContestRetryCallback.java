/*
 * Permission callback that starts its RequestLocationListener's game again once the location
 * permission request returns, whatever the result.
 */
package de.mirorix.tools;

import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;

class ContestRetryCallback implements PermissionResultListener {
	final RequestLocationListener parent;

	ContestRetryCallback(RequestLocationListener parent) {
		this.parent = parent;
	}

	@Override
	public void onPermissionResult(PermissionResult result) {
		GeoGameActions.startGame(parent.activity, parent.gameId);
	}
}
