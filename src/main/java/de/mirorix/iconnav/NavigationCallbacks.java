package de.mirorix.iconnav;

import de.mirorix.navigation.NavigationItem;

/**
 * Receives the edit and delete buttons of the entries of an editable menu list.
 */
public interface NavigationCallbacks
{
	void onEditItem(NavigationItem item);

	void onDeleteItem(NavigationItem item);
}
