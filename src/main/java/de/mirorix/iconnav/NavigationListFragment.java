/*
 * Shows the navigation items from the "navigation_properties" argument in a recycler list and
 * passes a tapped item to the host's NavigationItemListener. Whether rows can be edited and which
 * divider colour is used follow the properties. Without properties the list is not editable and
 * uses the base divider colour.
 */
package de.mirorix.iconnav;

import android.content.Context;
import android.os.Bundle;

import de.mirorix.adapter.ListAdapterBase;
import de.mirorix.detaillist.RecyclerListFragment;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.navigation.NavigationItemListener;

public class NavigationListFragment extends RecyclerListFragment<NavigationItem>
{
	private NavigationProperties properties;
	NavigationCallbacks activityListener;
	private NavigationItemListener itemListener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			properties = getArguments().getParcelable("navigation_properties");
		}

		// creates the adapter, which needs the properties
		super.onCreate(savedInstanceState);

		if (properties != null)
		{
			// Items are loaded only after super.onCreate has built the adapter that receives them.
			updateItems(properties.getItems());
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The host must implement NavigationItemListener; NavigationCallbacks is optional and
		// stays null when the host lacks it.
		itemListener = (NavigationItemListener) context;

		if (context instanceof NavigationCallbacks)
		{
			activityListener = (NavigationCallbacks) context;
		}
	}

	@Override
	public void onDetach()
	{
		itemListener = null;
		activityListener = null;

		super.onDetach();
	}

	@Override
	public void onItemClick(NavigationItem item)
	{
		super.onItemClick(item);

		if (itemListener != null)
		{
			itemListener.openNavigationItem(item);
		}
	}

	@Override
	protected ListAdapterBase<NavigationItem> createAdapter(Context context)
	{
		boolean editable = properties != null && properties.isEditable();
		return new NavigationAdapter(context, editable, new NavigationActionForwarder(this));
	}

	@Override
	protected int getDividerColor()
	{
		return properties != null ? properties.getDividerColor() : super.getDividerColor();
	}

}
