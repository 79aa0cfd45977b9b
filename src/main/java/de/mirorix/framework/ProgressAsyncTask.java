/*
 * A base background task whose progress dialog is delayed and tied to a BaseActivity. onPreExecute
 * starts a 400 ms timer whose task creates the dialog on the UI thread; dismissProgress cancels
 * the timer and closes any dialog already shown. The message defaults to a loading string and the
 * dialog is cancelable by default, with cancellation reported to onDialogCancelled. An optional
 * ProgressListener follows the visibility.
 */
package de.mirorix.framework;

import android.app.ProgressDialog;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;

public abstract class ProgressAsyncTask<TParams, TProgress, TResult> extends
		com.c.b.BackgroundTask<TParams, TProgress, TResult> {
	BaseActivity activity;
	ProgressDialog progressDialog;
	private int messageResId;
	private boolean cancelable;
	ProgressTimer timer;
	ProgressListener listener;

	protected ProgressAsyncTask(BaseActivity activity, int messageResId, boolean cancelable) {
		super();
		this.activity = activity;
		this.messageResId = messageResId;
		this.cancelable = cancelable;
	}

	protected ProgressAsyncTask(BaseActivity activity, int messageResId) {
		this(activity, messageResId, true);
	}

	protected ProgressAsyncTask(BaseActivity activity) {
		this(activity, R.string._Wird_geladen_____);
	}

	protected ProgressAsyncTask(BaseActivity activity, ProgressListener listener) {
		this(activity);
		this.listener = listener;
	}

	protected void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	protected boolean hasActivity() {
		return activity != null;
	}

	protected void onDialogCancelled() {
	}

	@Override
	protected void onPreExecute() {
		// Without an activity no timer is created, so dismissProgress later does nothing.
		if (hasActivity()) {
			timer = new ProgressTimer();
			// show the dialog only if loading takes longer than 400 ms
			timer.schedule(new ProgressTimerTask(this), 400);

			if (listener != null) {
				listener.setProgressVisible(true);
			}
		}
	}

	@Override
	protected void onPostExecute(TResult result) {
		dismissProgress();
	}

	protected void dismissProgress() {
		if (timer != null) {
			synchronized (timer) {
				timer.cancel();

				// The dialog is dismissed only while the activity is active.
				if (activity.isActive() && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			// The listener is hidden only when a timer was started, which matches when it was
			// shown.
			if (listener != null) {
				listener.setProgressVisible(false);
			}
		}
	}

	/**
	 * Called by ProgressShowRunnable on the UI thread while it holds the timer lock.
	 */
	ProgressDialog createProgressDialog() {
		return ProgressDialog.show(activity,
				"",
				activity.getString(messageResId),
				true,
				cancelable,
				new ProgressCancelListener(this));
	}
}
