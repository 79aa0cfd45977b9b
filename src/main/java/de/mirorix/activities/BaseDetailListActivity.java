/*
 * Base class for activities that show tour and point lists in tabs. All tabs share one
 * DetailListObjectContainer, which loads fill and offline-change broadcasts update. A subclass
 * calls setTreeAndListener before any refresh. The first startLoading then builds a TreeLoadTask
 * from that tree and listener, and each later refresh builds the new task from the previous one.
 * loadData reuses the existing task, wrapped in a LoadCallbackWrapper.
 */
package de.mirorix.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.mirorix.api.CategoryUpdateListener;
import de.mirorix.api.TreeLoadListener;
import de.mirorix.api.TreeLoadTask;
import de.mirorix.bundles.TourQuery;
import de.mirorix.detaillist.TourListCallback;
import de.mirorix.objects.DetailListObjectContainer;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.util.OfflineBroadcastReceiver;

public abstract class BaseDetailListActivity extends BaseRegionActivity
{
	private OfflineBroadcastReceiver receiver;
	private TreeLoadListener listener;
	private TourQuery defaultTree;
	/**
	 * Stays null until the first refresh, and getCurrentTree falls back to defaultTree until then.
	 */
	TreeLoadTask task;
	DetailListObjectContainer container;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		container = new DetailListObjectContainer();

		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		receiver = new OfflineChangeReceiver(this);

		registerReceiver(receiver, receiver.getIntentFilter());
	}

	@Override
	public void onDestroy()
	{
		if (task != null)
		{
			task.cancel(true);
		}
		
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public DetailListObjectContainer getContainer()
	{
		return container;
	}

	public void loadData(final CategoryUpdateListener callback)
	{
		setProgressVisible(true);

		// This needs a task from an earlier refresh, and the wrapper starts a follow-up load once
		// the update finishes.
		task.load(true, new LoadCallbackWrapper(this, callback));
	}

	/**
	 * Removes all tabs; the tab bar is rebuilt at once only with refreshTabBar.
	 */
	protected void clearTabs(final boolean refreshTabBar)
	{
		removeTabs(getFragmentTags().toArray(new String[0]));
		if (refreshTabBar)
		{
			refreshTabs();
		}
	}

	/**
	 * Allows or forbids pulling the lists to load them again.
	 */
	protected void setRefreshEnabled(final boolean enabled)
	{
		for (final String tag : getFragmentTags())
		{
			final Fragment fragment = findTabFragment(tag);
			if (fragment != null && fragment.getArguments() != null)
			{
				// The flag is stored in each tab fragment's own arguments, and fragments
				// implementing TourListCallback are asked to refresh their items so the change
				// shows at once.
				fragment.getArguments().putBoolean("allow_refresh_elements", enabled);
				if (fragment instanceof TourListCallback)
				{
					((TourListCallback) fragment).refreshItems();
				}
			}
		}
	}

	protected TourQuery getCurrentTree()
	{
		return (task != null) ? task.getTree() : defaultTree;
	}

	protected void setTreeAndListener(final TourQuery defaultTree, final TreeLoadListener listener)
	{
		this.defaultTree = defaultTree;
		this.listener = listener;
	}
	
	protected void refreshData()
	{
		startLoading(false);
	}
	
	protected void refreshDataInBackground()
	{
		startLoading(true);
	}
	
	protected void cancelLoading()
	{
		task.cancel(false);
	}
	
	private void startLoading(final boolean isBackground)
	{
		// setTreeAndListener must have run before this first branch, because the task takes the
		// tree and listener as they are at this moment.
		if (task == null)
		{
			task = new TreeLoadTask(this, listener, getContainer(), defaultTree);
		}
		else
		{
			// After the first load, each task is built from the previous task instead of from
			// defaultTree and listener, so changes made through getCurrentTree carry into the next
			// load.
			task = new TreeLoadTask(task);
		}
		
		task.load(isBackground);
	}
}
