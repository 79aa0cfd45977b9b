/*
 * Runnable that, while the activity is resumed, shows a cancelable message dialog of the given
 * type. Cancelling that dialog finishes the activity through FinishListener; when the activity is
 * not resumed, the run does nothing.
 */
package de.mirorix.activities;

import de.mirorix.detaillist.MessageDialogFragment;

class FinishOnDismissTask implements Runnable
{
	final BaseActivity activity;
	final int dialogType;

	FinishOnDismissTask(final BaseActivity activity, final int dialogType)
	{
		this.activity = activity;
		this.dialogType = dialogType;
	}

	@Override
	public void run()
	{
		if (activity.isActivityResumed())
		{
			final MessageDialogFragment dialog =
					MessageDialogFragment.newInstance(dialogType, true);

			dialog.setListener(new FinishListener(this));
			dialog.show(activity.getSupportFragmentManager(),
					MessageDialogFragment.class.getName());
		}
	}
}
