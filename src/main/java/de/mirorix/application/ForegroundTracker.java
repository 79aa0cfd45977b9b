/*
 * Tracks whether any activity is visible by counting lifecycle callbacks: each start adds one,
 * each stop takes one away, and the app is in the foreground while the count is above zero.
 */
package de.mirorix.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the app: while one is started, the app is in the foreground.
 */
class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

	private int startedActivities;

	boolean isInForeground() {
		return startedActivities > 0;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedActivities++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Android starts a new activity before it stops the old one, so switching screens keeps
		// the count above zero.
		startedActivities--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
