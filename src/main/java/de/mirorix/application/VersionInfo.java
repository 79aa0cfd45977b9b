package de.mirorix.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.mirorix.alpregio.Saarland.R;

/**
 * The version of the app and of the device it runs on, as the user passes it on to the support.
 */
public class VersionInfo {

	private final Context context;

	public VersionInfo(Context context) {
		this.context = context;
	}

	/**
	 * For example "Saarland 1.2 (12)\nAndroid 9 (API 28)\nGoogle Pixel".
	 */
	public String getVersionText() {
		String version;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		return context.getString(R.string.app_name) + " " + version
				+ "\nAndroid " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
				+ "\n" + Build.MANUFACTURER + " " + Build.MODEL;
	}
}
