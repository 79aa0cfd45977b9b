/*
 * Runnable that closes the activity's MessageDialogFragment if one is found.
 * dismissAllowingStateLoss lets it run even after the activity state has been saved.
 */
package de.mirorix.activities;

import android.support.v4.app.DialogFragment;

import de.mirorix.detaillist.MessageDialogFragment;

class DismissDialogTask implements Runnable
{
	final BaseActivity activity;

	DismissDialogTask(final BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		final DialogFragment fragment = activity.findFragment(MessageDialogFragment.class);

		if (fragment != null)
		{
			fragment.dismissAllowingStateLoss();
		}
	}
}
