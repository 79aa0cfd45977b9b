package de.mirorix.activities;

import de.mirorix.detaillist.MessageDialogFragment;

/**
 * Runnable that shows a MessageDialogFragment with the given type and cancelable setting, using
 * the class name as its fragment tag. When the activity is not resumed, it does nothing.
 */
class ShowFragmentTask implements Runnable
{
	final BaseActivity activity;
	final int dialogType;
	final boolean cancelable;
	
	ShowFragmentTask(final BaseActivity activity, final int dialogType,
			final boolean cancelable)
	{
		this.activity = activity;
		this.dialogType = dialogType;
		this.cancelable = cancelable;
	}

	@Override
	public void run()
	{
		if (activity.isActivityResumed())
		{
			MessageDialogFragment.newInstance(dialogType, cancelable).show(
					activity.getSupportFragmentManager(),
					MessageDialogFragment.class.getName());
		}
	}
}
