package de.mirorix.application;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.mirorix.objects.TourOrPoi;

/**
 * The progress of one geo game, kept in the app's settings under keys that begin with the game's
 * id. A game runs from setActive(true) to setActive(false); once its solution is stored its contest
 * is open, and it is finished, its contest mail due, until that mail is sent.
 */
public class GameStore {

	private final SharedPreferences preferences;
	private final String prefix;

	GameStore(SharedPreferences preferences, String gameId) {
		this.preferences = preferences;
		this.prefix = "game_" + gameId + "_";
	}

	/**
	 * Begins the game anew: the progress of an earlier run is dropped.
	 */
	public void start() {
		preferences.edit()
				.remove(prefix + "current_index")
				.remove(prefix + "completed")
				.remove(prefix + "solution")
				.remove(prefix + "finished")
				.remove(prefix + "email_sent")
				.apply();
	}

	public void setActive(boolean active) {
		preferences.edit().putBoolean(prefix + "running", active).apply();
	}

	public boolean isRunning() {
		return preferences.getBoolean(prefix + "running", false);
	}

	public void setCurrentIndex(int index) {
		preferences.edit().putInt(prefix + "current_index", index).apply();
	}

	/**
	 * Counts one more station as completed.
	 */
	public void markCompleted() {
		preferences.edit().putInt(prefix + "completed", preferences.getInt(prefix + "completed", 0) + 1).apply();
	}

	/**
	 * The number of stations completed so far.
	 */
	public int getCompleted() {
		return preferences.getInt(prefix + "completed", 0);
	}

	/**
	 * Stores the solution, even null or empty, and so finishes the game.
	 */
	public void setSolution(String solution) {
		preferences.edit().putString(prefix + "solution", solution).putBoolean(prefix + "finished", true).apply();
	}

	public String getSolution() {
		return preferences.getString(prefix + "solution", null);
	}

	public boolean isFinished() {
		return isContestOpen() && !isContestShown();
	}

	public void markEmailSent() {
		preferences.edit().putBoolean(prefix + "email_sent", true).apply();
	}

	/**
	 * Whether the user has taken part in the contest, so that it is not offered again.
	 */
	public boolean isContestShown() {
		return preferences.getBoolean(prefix + "email_sent", false);
	}

	public boolean isContestOpen() {
		return preferences.getBoolean(prefix + "finished", false);
	}

	/**
	 * The game's current tour, or null while none is stored.
	 */
	public TourOrPoi getTourOrPoi() {
		String json = preferences.getString(prefix + "tour", null);
		return json != null ? new Gson().fromJson(json, TourOrPoi.class) : null;
	}

	public void setTourOrPoi(TourOrPoi tour) {
		preferences.edit().putString(prefix + "tour", tour != null ? new Gson().toJson(tour) : null).apply();
	}
}
