/*
 * Fires on the timer thread after the delay and hands the dialog display to the attached
 * activity's UI thread, doing nothing if detached.
 */
package de.mirorix.framework;

import java.util.TimerTask;

import android.app.Activity;

class LoadingTimerTask extends TimerTask
{
	final LoadingAsyncTask task;

	LoadingTimerTask(LoadingAsyncTask task)
	{
		super();
		this.task = task;
	}

	@Override
	public void run()
	{
		// Read once into a local, so a concurrent detach cannot null it between the check and the
		// call.
		final Activity activity = task.activity;
		if (activity != null)
		{
			activity.runOnUiThread(new LoadingShowRunnable(this));
		}
	}
}
