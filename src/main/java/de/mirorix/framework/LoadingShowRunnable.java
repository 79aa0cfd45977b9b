/*
 * Runs on the UI thread when a LoadingAsyncTask's delay expires. It shows a non-cancelable
 * progress dialog unless the timer was cancelled or the activity was detached in the meantime.
 */
package de.mirorix.framework;

import android.app.ProgressDialog;

import de.mirorix.alpregio.Saarland.R;

class LoadingShowRunnable implements Runnable
{
	final LoadingTimerTask timerTask;

	LoadingShowRunnable(LoadingTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	public void run()
	{
		// Uses the same lock as stopProgress, so showing and dismissing never interleave.
		synchronized (timerTask.task.timer)
		{
			if (!timerTask.task.timer.isCancelled() && timerTask.task.activity != null)
			{

				timerTask.task.progressDialog = ProgressDialog.show(timerTask.task.activity,
				                                                    "",
				                                                    timerTask.task.activity.getString(R.string._Wird_geladen_____),
				                                                    true, false);

			}
		}
	}
}
