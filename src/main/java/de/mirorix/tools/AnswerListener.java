package de.mirorix.tools;

import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.objects.GeoGameStation;

/**
 * Judges the answer chosen for a station's question. A wrong one asks the question again behind
 * the wrong-answer dialog; a right one unlocks the next station, or at the last station shows the
 * full solution.
 */
final class AnswerListener implements ActionCallback {
	final BaseActivity activity;
	final String gameId;
	final GeoGameStation station;
	final boolean last;

	AnswerListener(BaseActivity activity, String gameId, GeoGameStation station, boolean last) {
		this.activity = activity;
		this.gameId = gameId;
		this.station = station;
		this.last = last;
	}

	@Override
	public boolean onAction(int actionCode, ActionEvent action, Intent payload) {
		if (IntentExtras.getSelectedIndex(payload) != station.getAnswer()) {
			GeoGameActions.showQuestion(activity, gameId, station, last);
			GeoGameActions.showWrongAnswer(activity);
		} else if (last) {
			GeoGameActions.showSolution(activity, gameId, station.getDescription(), station.getSolution());
		} else {
			GeoGameActions.showCorrectAnswer(activity, gameId, station.getDescription(), station.getSolution());
		}
		return true;
	}
}
