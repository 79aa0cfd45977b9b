package de.mirorix.iconnav;

import android.view.View;

class GridItemClickListener implements View.OnClickListener
{
	final NavigationGridFragment fragment;

	GridItemClickListener(NavigationGridFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		// The adapter adds placeholder cells, so the view position has to be
		// converted into the index of the navigation item.
		if (fragment.gridAdapter != null && fragment.properties != null && fragment.itemListener != null)
		{
			// The tag is the boxed grid position set in NavigationGridFragment.onCreateView.
			int location = (Integer) view.getTag();
			int index = fragment.gridAdapter.toItemIndex(location);

			// -1 means a placeholder cell, so a click on it does nothing.
			if (index != -1)
			{
				fragment.itemListener.openNavigationItem(fragment.properties.getItemSource().getItem(index));
			}
		}
	}
}
