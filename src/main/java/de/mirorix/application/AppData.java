package de.mirorix.application;

/**
 * What the user has done with the content, kept with the app's settings.
 */
public class AppData {

	private static final AppData instance = new AppData();

	public static AppData getInstance() {
		return instance;
	}

	/**
	 * Stores when the object with this id was last shown.
	 */
	public void markViewed(String id) {
		AppConfig2.preferences().edit().putLong("viewed_" + id, System.currentTimeMillis()).apply();
	}
}
