/*
 * Handles the answer to the dialog about replacing a running quiz. Confirming clears the service's
 * current game, switches the activity to its map tab, subscribes the connection's callback and
 * starts the new game. Any other answer removes the start request from the activity's intent.
 */
package de.mirorix.tools;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;

class ContestSwitchDialogListener implements ActionCallback {
	final GeoGamingServiceConnection parent;

	ContestSwitchDialogListener(GeoGamingServiceConnection parent) {
		this.parent = parent;
	}

	@Override
	public boolean onAction(int actionCode, ActionEvent action, Intent payload) {
		if (action == ActionEvent.POSITIVE) {
			parent.service.clearGame();

			parent.activity.getIntent().putExtra("startTabKey", "map");
			parent.activity.showInitialTab();
			parent.service.addListener(parent.callback);
			parent.service.startGame(parent.gameId);
		} else {
			parent.activity.getIntent().removeExtra("start_game");
		}
		return false;
	}
}
