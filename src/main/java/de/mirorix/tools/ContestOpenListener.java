/*
 * Dialog callback that, on any action, opens the game's details with the contest shown through
 * startGameInActivity, and always returns true.
 */
package de.mirorix.tools;

import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;

final class ContestOpenListener implements ActionCallback {
	final BaseActivity activity;
	final String gameId;

	ContestOpenListener(BaseActivity activity, String gameId) {
		this.activity = activity;
		this.gameId = gameId;
	}

	@Override
	public boolean onAction(int actionCode, ActionEvent action, Intent payload) {
		GeoGameActions.startGameInActivity(activity, gameId);
		return true;
	}
}
