/*
 * Static entry points that lead a geo game from opening, through its stations, to the contest
 * mail. Opening either shows the game's details or, for a running game while online, asks for
 * location permission and lets GameOpenCallback choose between details, mail form and restart.
 * Station answers record progress in the game's AppConfig2 store and chain dialogs whose callbacks
 * come back here: a correct answer requests location and restarts the game, the final solution
 * opens the contest, and the quiz-finished dialog leads to openSendMail. Games launch as
 * DetailsTabActivity with extras named ooi, game_id and start_game or show_contest.
 */
package de.mirorix.tools;

import android.app.Activity;
import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.GeoGame;
import de.mirorix.objects.GeoGameStation;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.AssetUtils;
import de.mirorix.util.Logger;

import java.util.Locale;

public class GeoGameActions {

	public static void openGeoGame(BaseActivity activity, GeoGame game) {
		// a running game with connectivity resumes; otherwise the game's details are shown
		if (!AppConfig2.forGame(game.getId()).isRunning()
				|| !ConnectivityChecker.isConnected(activity)) {
			activity.stopService(new Intent(activity, GeoGamingService.class));
			TourOrPoi tour = game.getRelatedOoi();

			Intent intent = new Intent(activity, DetailsTabActivity.class);
			IntentExtras.putTitle(intent, game.getTitle());
			intent.putExtra("ooi", tour);
			intent.putExtra("game_id", game.getId());
			// Offline saving is offered only while the game is not finished.
			intent.putExtra("save_offline", !AppConfig2.forGame(game.getId()).isFinished());
			activity.startActivity(intent);
		} else {
			requestLocation(activity, game.getId());
		}
	}

	/**
	 * The permission outcome goes to GameOpenCallback, which picks the mail form, the details or a
	 * restart from the game's stored state.
	 */
	public static void requestLocation(BaseActivity activity, String gameId) {
		PermissionType permType = PermissionType.LOCATION;
		activity.requestPermission(permType, new GameOpenCallback(gameId, activity));
	}

	public static void openGameDetails(Activity activity, String gameId) {
		Intent intent = new Intent(activity, DetailsTabActivity.class);
		intent.putExtra("ooi", AppConfig2.forGame(gameId).getTourOrPoi());
		intent.putExtra("game_id", gameId);
		// CLEAR_TOP drops any activities above an existing DetailsTabActivity in the task, so the
		// details come to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * Marks the station completed. For the last station the solution is stored and the
	 * quiz-finished dialog follows; otherwise location permission is requested and
	 * GameStartCallback calls startGame.
	 */
	public static void completeStation(BaseActivity activity, String gameId, boolean quizFinished, String solution) {
		AppConfig2.forGame(gameId).markCompleted();
		if (quizFinished) {
			AppConfig2.forGame(gameId).setSolution(solution);
			showQuizFinished(activity, gameId);
		} else {
			PermissionType permType = PermissionType.LOCATION;
			activity.requestPermissionForResult(permType, new GameStartCallback(activity, gameId));
		}
	}

	/**
	 * Asks the question of the reached station, its answers to choose from; AnswerListener judges
	 * the choice. A station without a question is completed at once.
	 */
	public static void showQuestion(BaseActivity activity, String gameId, GeoGameStation station, boolean last) {
		if (station.getQuestion() == null) {
			// last is passed as quizFinished, so a last station without a question ends the quiz.
			completeStation(activity, gameId, last, station.getSolution());
			return;
		}
		AlertDialogBuilder builder = AlertDialogBuilder.create()
				.setTitle(station.getQuestion())
				.setItems(station.getAnswers());
		activity.showDialogWithCallback(builder, new AnswerListener(activity, gameId, station, last));
	}

	/**
	 * The two messages are joined by a line break into one text dialog.
	 */
	public static void showWrongAnswer(BaseActivity activity) {
		String message = activity.getString(R.string.Leider_ist_die_Antwort_falsch_) + "\n";
		message += activity.getString(R.string.Bitte_nochmal_versuchen_);
		activity.showTextDialog(message);
	}

	public static void showCorrectAnswer(BaseActivity activity, String gameId,
			String description, String solution) {
		// Completion is recorded before the dialog opens, so it does not depend on how the dialog
		// is answered.
		AppConfig2.forGame(gameId).markCompleted();

		// Each present part ends with a blank line. For example, description Gut and solution AB
		// give Gut, a blank line, the solution label with : AB, a blank line, and then the unlock
		// notice.
		String message = "";
		if (description != null && description.length() > 0) {
			message += description + "\n\n";
		}
		if (solution != null && solution.length() > 0) {
			message += activity.getString(R.string.Die_Loesung_bis_hierher);
			message += ": " + solution + "\n\n";
		}
		message += activity.getString(R.string.Die_naechste_Station_wurde_freigeschaltet_);

		AlertDialogBuilder builder = AlertDialogBuilder.create()
				.setTitle(R.string.Richtig_)
				.setMessage(message).setPositiveButton(R.string.ok)
				.setCancelable(true);
		// RequestLocationListener reacts to any dialog action by requesting location, then
		// restarts the game through ContestRetryCallback.
		ActionCallback listener = new RequestLocationListener(activity, gameId);
		activity.showDialogWithCallback(builder, listener);
	}

	public static void showSolution(BaseActivity activity, String gameId,
			String description, String solution) {
		
		// Unlike showCorrectAnswer, the solution is stored too.
		AppConfig2.forGame(gameId).markCompleted();
		AppConfig2.forGame(gameId).setSolution(solution);

		String message = "";
		if (description != null && description.length() > 0) {
			message += description;
		}
		if (solution != null && solution.length() > 0) {
			// The blank line only separates two present parts, so a lone solution starts without a
			// break.
			if (!message.equals("")) {
				message += "\n\n";
			}
			message += activity
					.getString(R.string.Die_vollstaendige_Loesung_lautet);
			message += ": " + solution;
		}

		AlertDialogBuilder builder = AlertDialogBuilder.create()
				.setTitle(R.string.Richtig_)
				.setMessage(message).setPositiveButton(R.string.ok);

		// ContestOpenListener opens the game's details with show_contest set.
		ActionCallback listener = new ContestOpenListener(activity, gameId);
		activity.showDialogWithCallback(builder, listener);
	}

	public static void showContestIfDone(BaseActivity activity, String gameId) {
		// A null gameId, or a contest that was already shown, shows nothing.
		if (gameId != null && !AppConfig2.forGame(gameId).isContestShown()) {
			showQuizFinished(activity, gameId);
		}
	}

	public static void showQuizFinished(BaseActivity activity, String gameId) {
		// With two plain %s placeholders, Locale.GERMAN changes nothing; the strings are simply
		// joined by a line break.
		String message = String.format(Locale.GERMAN, "%s\n%s",
				activity.getString(R.string.Das_Quiz_ist_beendet_),
				activity.getString(R.string.Am_Gewinnspiel_teilnehmen_));

		AlertDialogBuilder builder = AlertDialogBuilder.create()
				.setTitle(R.string.Geschafft_)
				.setMessage(message)
				.setPositiveButton(R.string.Zum_Gewinnspiel)
				.setNegativeButton(R.string.Spaeter);

		// Only the positive button opens the mail form, through SendMailDialogListener.
		ActionCallback listener = new SendMailDialogListener(activity, gameId);
		activity.showDialogWithCallback(builder, listener);
	}

	public static void showEmailSent(Activity activity, String gameId) {
		// A null gameId skips the store update, but the toast still shows.
		if (gameId != null) {
			AppConfig2.forGame(gameId).markEmailSent();
		}
		com.c.b.BackgroundExecutor.showToast(activity, R.string.Die_Email_wurde_versendet_);
	}

	static void startGame(BaseActivity activity, String gameId) {
		// Offline, the game service is stopped and nothing opens. Online, a game that the API
		// returns as null opens nothing either.
		if (ConnectivityChecker.isConnected(activity)) {
			ApiClient api = ApiClient.getInstance(activity);
			GeoGame game = api.getGame(gameId);
			if (game != null) {
				Intent intent = new Intent(activity, DetailsTabActivity.class);
				intent.putExtra("ooi", game.getRelatedTour());
				intent.putExtra("game_id", gameId);
				intent.putExtra("start_game", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		} else {
			activity.stopService(new Intent(activity, GeoGamingService.class));
		}
	}

	/**
	 * Works like startGame, but sets show_contest instead of start_game and skips the connectivity
	 * check.
	 */
	static void startGameInActivity(Activity activity, String gameId) {
		ApiClient api = ApiClient.getInstance(activity);
		GeoGame game = api.getGame(gameId);
		if (game != null) {
			Intent intent = new Intent(activity, DetailsTabActivity.class);
			intent.putExtra("ooi", game.getRelatedTour());
			intent.putExtra("game_id", gameId);
			intent.putExtra("show_contest", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	static void openSendMail(Activity activity, String gameId) {
		String assetPath = AssetUtils.findAssetPath(activity,
				"geogame_sendmail.html");
		// The path found for the asset is passed on as "assetPath". A missing asset opens nothing.
		if (assetPath != null) {
			Logger.info(GeoGameActions.class,
					"opening success screen for geo game");
			Intent intent = new Intent(activity, SendMailActivity.class);
			IntentExtras.putTitle(intent, R.string.Gewinnspiel);
			intent.putExtra("assetPath", assetPath);
			// recipient carries the string resource id, not the resolved address.
			intent.putExtra("recipient", R.string.geogame_email_address);
			intent.putExtra("subject", AppSettings.getMailSubject(gameId));
			intent.putExtra("text_template", MailTemplates.getTemplate(gameId));
			intent.putExtra("game_id", gameId);
			// The result comes back to the calling activity with request code 5320.
			activity.startActivityForResult(intent, 5320);
		}
	}
}
