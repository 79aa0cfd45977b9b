/*
 * Given to a PermissionResultListener when a request completes. Each query asks
 * ConnectivityChecker about the permission state at call time rather than reading the request's
 * outcome, and the combined checks need both permissions to be held.
 */
package de.mirorix.application;

import android.content.Context;

import de.mirorix.framework.ConnectivityChecker;

public class PermissionResult {

	final PermissionRequester requester;
	private Context context;

	public PermissionResult(PermissionRequester requester, Context context) {
		this.requester = requester;
		this.context = context;
	}

	public boolean hasStoragePermission() {
		return ConnectivityChecker.hasStoragePermission(context);
	}
	public boolean hasCameraPermission() { return ConnectivityChecker.hasCameraPermission(context); }
	public boolean hasLocationPermission() { return ConnectivityChecker.hasLocationPermission(context); }
	public boolean hasCameraAndStoragePermissions() {
		return hasStoragePermission() && hasCameraPermission();
	}
	public boolean hasLocationAndCameraPermissions() { return hasLocationPermission() && hasCameraPermission(); }
}
