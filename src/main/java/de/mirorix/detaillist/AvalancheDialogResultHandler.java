/*
 * Handles the region choice dialog built by AvalancheLoadTask. A selected index shows the region
 * at that position through the task's fragment, and any other event finishes the activity.
 */
package de.mirorix.detaillist;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;

import java.util.List;

class AvalancheDialogResultHandler implements ActionCallback
{
	final AvalancheLoadTask task;
	final List                       regions;

	AvalancheDialogResultHandler(AvalancheLoadTask task, List regions)
	{
		super();
		this.task = task;
		this.regions = regions;
	}

	@Override
	public boolean onAction(int requestCode, ActionEvent actionEvent, Intent intent)
	{
		if (actionEvent == ActionEvent.ITEM_SELECTED)
		{
			// Indexes line up because the dialog items were built from this same list, in order.
			task.fragment.showReport((AvalancheReport$AvalancheRegion) regions.get(IntentExtras.getSelectedIndex(intent)));
		}
		else
		{
			task.getActivity().finish();
		}

		return true;
	}
}
