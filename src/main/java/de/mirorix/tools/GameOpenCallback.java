/*
 * Once location permission is granted, picks where a game opens from its stored state. A finished
 * game goes to the mail form, a game with an open contest goes to its details, and any other game
 * is started.
 */
package de.mirorix.tools;

import de.mirorix.activities.BaseActivity;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.GameStore;
import de.mirorix.application.PermissionGrantedListener;

final class GameOpenCallback implements PermissionGrantedListener {
	final String gameId;
	final BaseActivity activity;

	GameOpenCallback(String gameId, BaseActivity activity) {
		this.gameId = gameId;
		this.activity = activity;
	}

	@Override
	public void onPermissionGranted() {
		GameStore gameStore = AppConfig2.forGame(gameId);
		if (gameStore.isFinished()) {
			GeoGameActions.openSendMail(activity, gameId);
		} else if (gameStore.isContestOpen()) {
			GeoGameActions.openGameDetails(activity, gameId);
		} else {
			GeoGameActions.startGame(activity, gameId);
		}
	}
}
