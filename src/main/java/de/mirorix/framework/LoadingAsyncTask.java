/*
 * A background task that hands its result to a callback. Progress is shown through a
 * ProgressCallbacks listener or, with only an activity attached, through a progress dialog delayed
 * by 400 ms. attach, setListener and detach let a UI reconnect: reconnecting to a running task
 * restarts progress, and to a finished one hides progress and delivers the stored result again.
 */
package de.mirorix.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public abstract class LoadingAsyncTask<TParams, TResult> extends com.c.b.BackgroundTask<TParams, Void, TResult>
{
	ProgressTimer timer;
	ProgressDialog progressDialog;
	Activity activity;
	private ResultCallback<TResult> callback;
	private TResult result;
	private ProgressCallbacks<TResult> listener;

	public LoadingAsyncTask()
	{
		super();
	}

	public LoadingAsyncTask<TParams, TResult> setListener(ProgressCallbacks<TResult> listener)
	{
		// The same object serves as both the result callback and the progress listener.
		this.callback = listener;
		this.listener = listener;

		checkStatus();

		return this;
	}

	public LoadingAsyncTask<TParams, TResult> attach(Activity activity, ResultCallback<TResult> callback)
	{
		this.activity = activity;
		this.callback = callback;

		checkStatus();

		return this;
	}

	public void detach()
	{
		activity = null;
		listener = null;
		callback = null;
	}

	public boolean isFinished()
	{
		return getStatus() == AsyncTask.Status.FINISHED;
	}

	public void notifyResult()
	{
		if (callback != null)
		{
			// A null result is reported through onEmptyResult rather than onResult.
			if (result != null)
			{
				callback.onResult(result);
			}
			else
			{
				callback.onEmptyResult();
			}
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		startProgress();
	}

	@Override
	protected void onPostExecute(TResult result)
	{
		stopProgress();

		// Stored so that a later attach or setListener can deliver it again.
		this.result = result;

		notifyResult();

		super.onPostExecute(result);
	}

	private void checkStatus()
	{
		switch (getStatus())
		{
			case RUNNING:
			{
				startProgress();

				break;
			}
			case FINISHED:
			{
				stopProgress();
				notifyResult();

				break;
			}
		}
	}

	private void startProgress()
	{
		if (listener != null)
		{
			listener.showProgress();
		}
		else if (activity != null)
		{
			// Any earlier timer is cancelled first, so only one delayed dialog is ever pending.
			stopProgress();
			timer = new ProgressTimer();
			// show the dialog only if loading takes longer than 400 ms
			timer.schedule(new LoadingTimerTask(this), 400);
		}
	}

	private void stopProgress()
	{
		if (listener != null)
		{
			listener.hideProgress();
		}
		if (timer != null)
		{
			// Locks the timer that LoadingShowRunnable also locks, so a dialog cannot appear after
			// the cancel.
			synchronized (timer)
			{
				timer.cancel();

				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
		}
	}
}
