package de.mirorix.activities;

import android.app.ProgressDialog;

import de.mirorix.alpregio.Saarland.R;

import java.util.TimerTask;

/**
 * Shows the loading dialog of a list load once the delay of its timer has passed.
 */
class ShowProgressTask extends TimerTask
{
	final SyncProgressCallback callback;

	ShowProgressTask(final SyncProgressCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		if (callback.activity.isActive())
		{
			callback.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The same lock as hideProgress, so no dialog appears after the load has
					// finished.
					synchronized (callback.progressTask)
					{
						if (!callback.progressTask.isCancelled() && callback.activity.isActive())
						{
							callback.progressDialog = ProgressDialog.show(callback.activity, null,
									callback.activity.getString(R.string._Wird_geladen_____), true);
						}
					}
				}
			});
		}
	}
}
