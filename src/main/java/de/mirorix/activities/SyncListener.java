/*
 * Passes changes of the sync indicator on to the list activity's handleSync, together with whether
 * the indicator is active.
 */
package de.mirorix.activities;

import de.mirorix.sync.SyncCallback;

class SyncListener implements SyncCallback
{
	final DetailListTabActivity activity;
	
	SyncListener(final DetailListTabActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onSyncStateChanged(final boolean isIndicatorActive)
	{
		activity.handleSync(isIndicatorActive);
	}
}
