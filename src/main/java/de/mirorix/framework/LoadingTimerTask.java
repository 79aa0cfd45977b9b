package de.mirorix.framework;

import java.util.TimerTask;

/**
 * Timer task that posts dialog creation onto the activity's UI thread.
 */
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
		task.activity.runOnUiThread(new LoadingShowRunnable(this));
	}
}
