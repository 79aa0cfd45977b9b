/*
 * Passes a tap on an entry's delete button to the holder's listener, read at tap time; with no
 * listener the tap is dropped.
 */
package de.mirorix.iconnav;

import android.view.View;

import de.mirorix.navigation.NavigationItem;

class DeleteItemClickListener implements View.OnClickListener
{
	final NavigationItemViewHolder holder;
	final NavigationItem item;

	DeleteItemClickListener(NavigationItemViewHolder holder, NavigationItem item)
	{
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		if (holder.listener != null)
		{
			holder.listener.onDeleteItem(item);
		}
	}
}
