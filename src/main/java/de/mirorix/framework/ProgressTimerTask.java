/*
 * Runs on the timer thread after the delay and posts dialog creation to the UI thread, but only
 * while the activity is active.
 */
package de.mirorix.framework;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final ProgressAsyncTask task;

	ProgressTimerTask(ProgressAsyncTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.isActive()) {
			task.activity.runOnUiThread(new ProgressShowRunnable(this));
		}
	}
}
