package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.filter.DateRange;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

/**
 * Applies a date range picked in a dialog. On a positive answer, fromDays turns the selected index
 * into a DateRange; a different range is set on the current tree and a foreground refresh starts.
 */
class TabChangeListener implements ActionCallback
{
	final DetailListTabActivity activity;
	
	TabChangeListener(final DetailListTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onAction(final int requestId, final ActionEvent actionEvent, final Intent result)
	{
		if (actionEvent == ActionEvent.POSITIVE)
		{
			final DateRange dateRange = DateRange.fromDays(IntentExtras.getSelectedIndex(result));

			// Comparing by reference skips the reload when the same range is picked again.
			if (activity.getCurrentTree().getCondition() != dateRange)
			{
				activity.getCurrentTree().withCondition(dateRange);
				activity.refreshData();
			}
		}
		
		return true;
	}
}
