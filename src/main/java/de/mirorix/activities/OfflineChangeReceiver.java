package de.mirorix.activities;

import de.mirorix.objects.OoiType;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;
import de.mirorix.util.OfflineBroadcastReceiver;

/**
 * Keeps the shared list container in step with offline broadcasts. It marks a saved element as
 * offline, or moves an element to its new id and the TOUR type, and then notifies the container's
 * listeners.
 */
class OfflineChangeReceiver extends OfflineBroadcastReceiver
{
	final BaseDetailListActivity baseActivity;
	
	OfflineChangeReceiver(final BaseDetailListActivity baseActivity)
	{
		this.baseActivity = baseActivity;
	}

	@Override
	public void onSavedOffline(final String ooiId)
	{
		for (final TourOrPoi tourOrPoi : baseActivity.container.getElements())
		{
			if (tourOrPoi.getId().equals(ooiId))
			{
				tourOrPoi.setSavedOffline(true);
				baseActivity.container.refreshListeners();
				// Only the first element with a matching id is changed. With no match, nothing
				// changes and the listeners are not notified.
				break;
			}
		}
	}

	@Override
	public void onIdChanged(final String oldId, final String newId)
	{
		for (final TourOrPoi tourOrPoi : baseActivity.container.getElements())
		{
			if (tourOrPoi.getId().equals(oldId))
			{
				Logger.info(getClass(), "Broadcast: tour-id changed from " + oldId
						+ " to " + newId + " -> object found and modified");
				tourOrPoi.setId(newId);
				tourOrPoi.setType(OoiType.TOUR);
				baseActivity.container.refreshListeners();
				break;
			}
		}
	}
}
