package de.mirorix.iconnav;

import android.os.Bundle;
import android.view.View;

/**
 * The menu list of the layouts LIST, which shows titles only, and LISTWITHICONS.
 */
public class ListNavigationFragment extends NavigationListFragment
{
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		NavigationProperties properties = getArguments().getParcelable("navigation_properties");
		((NavigationAdapter) getRecyclerView().getAdapter()).showIcons = properties.getMenuLayoutType().isNotList();
	}
}
