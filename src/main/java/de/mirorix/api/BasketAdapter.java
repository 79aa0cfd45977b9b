package de.mirorix.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.mirorix.bundles.MenuTree;

import java.util.List;

/**
 * The user's lists as entries to choose from; each entry is a menu tree keyed by the list id.
 */
class BasketAdapter extends ArrayAdapter<MenuTree> {

	BasketAdapter(Context context, List<MenuTree> entries) {
		super(context, android.R.layout.simple_list_item_1, entries);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
