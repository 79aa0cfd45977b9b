/*
 * Callback for the quiz-finished dialog. Only the positive button opens the mail form for the
 * game; any other button does nothing here, and every action returns true.
 */
package de.mirorix.tools;

import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;

final class SendMailDialogListener implements ActionCallback {
	final BaseActivity activity;
	final String gameId;

	SendMailDialogListener(BaseActivity activity, String gameId) {
		this.activity = activity;
		this.gameId = gameId;
	}

	@Override
	public boolean onAction(int actionCode, ActionEvent action, Intent payload) {
		if (action == ActionEvent.POSITIVE) {
			GeoGameActions.openSendMail(activity, gameId);
		}
		return true;
	}
}
