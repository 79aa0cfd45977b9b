package de.mirorix.activities;

import android.app.ProgressDialog;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.TreeLoadListener;
import de.mirorix.api.TreeLoadTask;
import de.mirorix.framework.ProgressTimer;
import de.mirorix.objects.BasketType;
import de.mirorix.util.Logger;
import de.mirorix.util.StringUtil;

/**
 * Drives the list screen's loading indicators during a tree load. A start schedules a delayed
 * progress task and shows the progress bar. An end hides both, then either shows a dialog for the
 * reported resource ids or refreshes the menu. A load error that is not a cancellation sets a flag
 * so the next successful load rebuilds the tabs.
 */
class SyncProgressCallback implements TreeLoadListener
{
	/**
	 * Set after a load error that is not a cancellation, and cleared once the next successful load
	 * has rebuilt the tabs.
	 */
	private boolean wasPaused;
	ProgressTimer progressTask;
	ProgressDialog progressDialog;
	final DetailListTabActivity activity;
	
	SyncProgressCallback(final DetailListTabActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLoadStarted(final TreeLoadTask task)
	{
		hideProgress();
		
		progressTask = new ProgressTimer();
		// The progress task is scheduled with a 400 ms delay, and hideProgress cancels it when the
		// load ends first.
		progressTask.schedule(new ShowProgressTask(this), 400L);
		activity.setProgressVisible(true);
	}

	@Override
	public void onLoadFinished(final TreeLoadTask task, final int[] resourceIds)
	{
		hideProgress();
		activity.setProgressVisible(false);

		// Non-null ids are a pair of string resources, passed in the same order to whichever
		// dialog method is chosen, and the background load is cancelled before the dialog shows.
		if (resourceIds != null)
		{
			// stop background task
			activity.cancelLoading();
			if (BasketType.MYCOMMENTS.getId().equals(activity.basketId) ||
					BasketType.MYCONDITIONS.getId().equals(activity.basketId) ||
					resourceIds[1] == R.string.In_diesem_Zeitraum_keine_aktuelle_Bedingung_gefunden_)
			{
				activity.showResourceDialog(resourceIds[0], resourceIds[1]);
			} 
			else
			{
				activity.showOkDialogCallback(resourceIds[0], resourceIds[1]);
			}
		}
		else
		{
			if (wasPaused)
			{
				activity.updateTabs(true);
				wasPaused = false;
			}
			
			if (activity.isActive())
			{
				activity.updateMenu();
				activity.supportInvalidateOptionsMenu();
			}
		}
	}
	
	@Override
	public void onLoadError(final TreeLoadTask task, final boolean isCancelled,
			final String errorMessage)
	{
		hideProgress();
		activity.setProgressVisible(false);
		
		if (!isCancelled)
		{
			wasPaused = true;
			
			if (activity.isActivityResumed())
			{
				activity.updateTabs(true);
			}
			else
			{
				Logger.warn(getClass(), "activity is not resumed");
			}
		}
		
		// An error text is shown only during a search, that is, when the search term is not blank.
		if (!StringUtil.isBlank(activity.getSearchTerm()) && (errorMessage != null))
		{
			activity.showTextDialog(errorMessage);
		}
	}
	
	private void hideProgress()
	{
		if (progressTask != null && !progressTask.isCancelled())
		{
			synchronized (progressTask)
			{
				progressTask.cancel();
				
				if (progressDialog != null && progressDialog.isShowing())
				{
					Logger.debug(getClass(), "hide progress");
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				return;
			}
		}
	}
}
