/*
 * Asks an activity for the runtime permissions of a PermissionType and reports the outcome to up
 * to two one-shot listeners. requestPermissions skips the system dialog below API 23 or when every
 * permission is already held; otherwise it remembers the type and starts the request. The activity
 * must forward its result to handlePermissionResult, which clears the remembered type, decides
 * between grant and denial, may show a message, and completes. Both listeners are cleared after
 * each completion, so they must be set again before the next request.
 */
package de.mirorix.application;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PermissionRequester {

	/**
	 * handlePermissionResult only handles this request code and returns false for any other,
	 * leaving it to the caller.
	 */
	private static final int PERMISSIONS_REQUEST = 15510;
	private PermissionResultListener resultListener;
	private PermissionGrantedListener grantedListener;
	private BaseActivity activity;
	/**
	 * Set only while a system dialog is pending, then read and cleared by handlePermissionResult.
	 */
	private PermissionType pendingPermissions;

	public PermissionRequester(BaseActivity activity) {
		this.activity = activity;
	}
	public PermissionRequester setResultListener(PermissionResultListener resultListener) {
		this.resultListener = resultListener;
		return this;
	}
	public PermissionRequester setGrantedListener(PermissionGrantedListener grantedListener) {
		this.grantedListener = grantedListener;
		return this;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Logger.debug(getClass(), "onRequestPermissionsResult");
		switch (requestCode) {
			case PERMISSIONS_REQUEST: {
				// The pending type is taken and cleared first, so the pending state resets even
				// when no completion follows.
				final PermissionType permission = pendingPermissions;
				pendingPermissions = null;
				boolean grantedAll = grantResults.length > 0;
				// An empty grantResults array means the request was cancelled and counts as denied.
				for (int grantResult : grantResults) {
					grantedAll &= grantResult == PackageManager.PERMISSION_GRANTED;
				}
				Logger.debug(getClass(), "accepted: " + grantedAll);
				if (grantedAll) {
					completeRequest(true);
				} else {
					// If no pending type was recorded, a denial reaches neither listener, and both
					// stay set until the next completion.
					if (permission != null) {
						boolean showMessage = false;
						// A message is shown only when the type has one and
						// shouldShowRequestPermissionRationale returns false for at least one
						// requested permission. Example: a denied LOCATION request shows the
						// location text, a space, the required-permission text and a period.
						if (permission.hasMessage()) {
							for (String p : permissions) {
								if (activity.shouldShowRequestPermissionRationale(p) == false) {
									showMessage = true;
									break;
								}
							}
						}
						if (showMessage) {
							com.c.b.BackgroundExecutor.showToast(activity, String.format(Locale.getDefault(), "%s %s.", activity.getString(permission.getMessageResId()), activity.getString(R.string.Berechtigung_erforderlich)));
						}
						completeRequest(false);
					}
				}

				// Returning true tells the caller this request code was handled, whether it was
				// granted or not.
				return true;
			}
		}
		return false;
	}

	public void requestPermissions(PermissionType permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissions = new ArrayList<>();
			for (String p : permission.getPermissions()) {
				// Only missing permissions are requested. Example: for AUGMENTED_REALITY with
				// location already held, only CAMERA is asked for.
				if (ConnectivityChecker.hasPermission(activity, p) == false) {
					permissions.add(p);
				}
			}
			if (permissions.size() == 0) {
				completeRequest(true);
			} else {
				pendingPermissions = permission;
				activity.requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSIONS_REQUEST);
			}
		} else {
			completeRequest(true);
		}
	}

	private void completeRequest(boolean granted) {
		if (resultListener != null) {
			// The result listener runs on both grant and denial, before the granted listener. It
			// can query the current permission state through the PermissionResult it receives.
			resultListener.onPermissionResult(new PermissionResult(this, activity));
		}
		if (granted && grantedListener != null) {
			grantedListener.onPermissionGranted();
		}
		// Clearing both listeners here makes each one fire at most once per completed request.
		resultListener = null;
		grantedListener = null;
	}

}
