package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.routing.RoutingLauncher;
import de.mirorix.tracking.TrackLauncher;

/**
 * Opens tracking or routing from a list choice. Index 0 starts TrackLauncher and index 1 starts
 * routing; any other index, or any other event, does nothing.
 */
class ItemSelectedListener implements ActionCallback
{
	final DetailListTabActivity activity;
	
	ItemSelectedListener(final DetailListTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onAction(final int requestId, final ActionEvent actionEvent, final Intent result)
	{
		if (actionEvent == ActionEvent.ITEM_SELECTED)
		{
			switch (IntentExtras.getSelectedIndex(result))
			{
			case 0:
				TrackLauncher.start(activity);
				break;
				
			case 1:
				RoutingLauncher.startRouting(activity);
				break;
			}
		}
		
		// The event is reported as handled in every case, including the ones ignored above.
		return true;
	}
}
