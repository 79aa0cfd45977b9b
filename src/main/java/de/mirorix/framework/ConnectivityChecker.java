/*
 * Static checks that read the network, location and permission state from system services on every
 * call, with no caching. Network state comes from the active NetworkInfo. Location requires both
 * the fine location permission and the device's location switch. Each permission check compares
 * against PERMISSION_GRANTED.
 */
package de.mirorix.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

/**
 * The device's network and location state and the app's permissions, read at call time.
 */
public class ConnectivityChecker {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, for example in airplane
		// mode, and that case yields false.
		return network != null && network.isConnected();
	}

	/**
	 * The app may read the location and location is switched on in the device settings.
	 */
	public static boolean isLocationAvailable(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The && means isLocationEnabled is asked only after the permission check passes.
		return hasLocationPermission(context) && manager.isLocationEnabled();
	}

	public static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasLocationPermission(Context context) {
		// Only fine location counts here, so an app holding coarse location alone gets false.
		return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public static boolean hasStoragePermission(Context context) {
		return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean hasCameraPermission(Context context) {
		return hasPermission(context, Manifest.permission.CAMERA);
	}
}
