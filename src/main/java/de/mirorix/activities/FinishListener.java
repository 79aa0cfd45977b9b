/*
 * Closes the activity when the dialog shown by its FinishOnDismissTask is cancelled.
 */
package de.mirorix.activities;

import de.mirorix.framework.DialogCancelListener;

class FinishListener implements DialogCancelListener
{
	final FinishOnDismissTask task;
	
	FinishListener(final FinishOnDismissTask task)
	{
		this.task = task;
	}

	@Override
	public void onCancel()
	{
		task.activity.finish();
	}
}
