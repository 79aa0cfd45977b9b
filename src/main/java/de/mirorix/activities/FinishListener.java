package de.mirorix.activities;

import de.mirorix.framework.DismissListener;

/**
 * Dismiss listener that closes the activity of its owning FinishOnDismissTask.
 */
class FinishListener implements DismissListener
{
	final FinishOnDismissTask task;
	
	FinishListener(final FinishOnDismissTask task)
	{
		this.task = task;
	}

	@Override
	public void onDismiss()
	{
		task.activity.finish();
	}
}
