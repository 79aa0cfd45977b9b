package de.mirorix.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class MyApplication extends Application {

	private static MyApplication instance;

	private static final ForegroundTracker foregroundTracker = new ForegroundTracker();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(foregroundTracker);
		clearUpdateDataOnNewVersion();
	}

	/**
	 * After an update of the app, the data cached by the earlier version is removed once.
	 */
	private void clearUpdateDataOnNewVersion() {
		int versionCode;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		SharedPreferences preferences = AppConfig2.preferences();
		int storedVersionCode = preferences.getInt("version_code", -1);
		if (storedVersionCode != versionCode) {
			// a first install has no data to clear
			if (storedVersionCode != -1) {
				new ClearUpdateDataTask(this, versionCode).execute();
			}
			preferences.edit().putInt("version_code", versionCode).apply();
		}
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	/**
	 * True while one of the app's activities is started.
	 */
	public static boolean isInForeground() {
		return foregroundTracker.isInForeground();
	}

	public static int getInteger(int resId) {
		return instance.getResources().getInteger(resId);
	}

	public static String getStringById(int resId) {
		return instance.getString(resId);
	}

	/**
	 * The header value that authorizes requests with the community login's token; null when no one
	 * is logged in.
	 */
	public static String getAuthorizationHeader() {
		String token = AppConfig2.account().getToken();
		return token != null ? "Bearer " + token : null;
	}
}
