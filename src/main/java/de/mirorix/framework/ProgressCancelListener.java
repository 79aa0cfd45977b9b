/*
 * When the user cancels the progress dialog, this dismisses it, hides the listener's progress and
 * calls the task's onDialogCancelled hook. The background work itself is not stopped here.
 */
package de.mirorix.framework;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ProgressAsyncTask task;

	ProgressCancelListener(ProgressAsyncTask task) {
		this.task = task;
	}

	public void onCancel(DialogInterface di) {
		di.dismiss();

		if (task.listener != null) {
			task.listener.setProgressVisible(false);
		}

		task.onDialogCancelled();
	}
}
