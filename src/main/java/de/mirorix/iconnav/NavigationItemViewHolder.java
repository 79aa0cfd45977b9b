package de.mirorix.iconnav;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.mirorix.adapter.ListItemViewHolder;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.image.TintedLayerDrawable;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.navigation.NavigationItem;

/**
 * ViewHolder für einen Eintrag der Navigationsliste.
 */
class NavigationItemViewHolder extends ListItemViewHolder<NavigationItem>
{
	private TextView titleView;
	private ImageView editButton;
	private ImageView deleteButton;

	final NavigationAdapter adapter; // Referenz auf den Adapter
	NavigationCallbacks listener;

	public NavigationItemViewHolder(NavigationAdapter adapter,
									Context context,
									ViewGroup parent,
									NavigationCallbacks listener)
	{
		// Inflates navigation_list_item; every view looked up below must exist in that layout.
		super(R.layout.navigation_list_item, context, parent);

		this.adapter = adapter;

		// Jeder View, der später im bind(...) Methode befüllt werden muss, muss hier initialisiert werden
		this.titleView = (TextView) getItemView().findView(R.id.navigation_list_item_title);
		// The title colour is set once per holder, because bind only changes the text and the
		// drawables.
		this.titleView.setTextColor(AppSettings.getInstance().getTitleColor());

		this.editButton = (ImageView) getItemView().findView(R.id.navigation_list_item_edit);
		// The icons are set once here; bind only replaces the click listeners.
		this.editButton.setImageDrawable(new TintedLayerDrawable(R.drawable.ic_material_edit_white));

		this.deleteButton = (ImageView) getItemView().findView(R.id.navigation_list_item_delete);
		this.deleteButton.setImageDrawable(new TintedLayerDrawable(R.drawable.ic_material_delete_white));

		this.listener = listener;
	}

	/**
	 * Hier wird nun wirklich jeder View einzeln gefüllt und gesetzt.
	 * @param item das anzuzeigende Navigationselement
	 * @param position aktuelle Position in der Liste
	 */
	@Override
	public void bind(NavigationItem item, int position)
	{
		this.titleView.setText(item.getTitle());

		// Both branches set the compound drawables, so a recycled holder never keeps an icon from
		// an earlier item.
		if (adapter.showIcons && item.hasIcon())
		{
			// Scale the icon to the list icon size
			DisplayConfigProvider.scaleDrawable(getContext(), item.getIcon(), 35);
			this.titleView.setCompoundDrawables(item.getIcon(), null, null, null);
		}
		else
		{
			this.titleView.setCompoundDrawables(null, null, null, null);
		}

		// New listeners on every bind, so a click always refers to the item that is bound now.
		editButton.setOnClickListener(new EditItemClickListener(this, item));

		deleteButton.setOnClickListener(new DeleteItemClickListener(this, item));

		// Hintergrund abhängig von der Position in der Liste
		getItemView().getRoot().setBackgroundResource(AppSettings.getStripeBackground(position));
	}

}
