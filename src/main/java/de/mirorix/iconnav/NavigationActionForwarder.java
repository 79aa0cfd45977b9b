package de.mirorix.iconnav;

import de.mirorix.navigation.NavigationItem;

/**
 * Passes the buttons of the list's entries on to the fragment's host, if it listens.
 */
class NavigationActionForwarder implements NavigationCallbacks
{
	final NavigationListFragment fragment;

	NavigationActionForwarder(NavigationListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onEditItem(NavigationItem item)
	{
		if (fragment.activityListener != null)
		{
			fragment.activityListener.onEditItem(item);
		}
	}

	@Override
	public void onDeleteItem(NavigationItem item)
	{
		if (fragment.activityListener != null)
		{
			fragment.activityListener.onDeleteItem(item);
		}
	}
}
