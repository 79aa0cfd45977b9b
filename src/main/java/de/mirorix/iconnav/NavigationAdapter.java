package de.mirorix.iconnav;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.mirorix.adapter.ListAdapterBase;
import de.mirorix.adapter.ListItemViewHolder;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.NavigationItem;

/**
 * Adapter for the entries of a menu list. In an editable list each entry shows an edit and a
 * delete button.
 */
class NavigationAdapter extends ListAdapterBase<NavigationItem>
{
	/**
	 * Whether entries show their icons before the title.
	 */
	boolean showIcons = true;

	private final NavigationCallbacks callbacks;

	NavigationAdapter(Context context, boolean editable, NavigationCallbacks callbacks)
	{
		super(context);
		this.callbacks = callbacks;
		setEditable(editable);
	}

	@Override
	public ListItemViewHolder<NavigationItem> onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new NavigationItemViewHolder(this, getContext(), parent, callbacks);
	}

	@Override
	public void onBindViewHolder(ListItemViewHolder<NavigationItem> holder, int position)
	{
		super.onBindViewHolder(holder, position);
		int buttonVisibility = isEditable() ? View.VISIBLE : View.GONE;
		holder.getItemView().findView(R.id.navigation_list_item_edit).setVisibility(buttonVisibility);
		holder.getItemView().findView(R.id.navigation_list_item_delete).setVisibility(buttonVisibility);
	}
}
