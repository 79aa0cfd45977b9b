/*
 * Shows the user's baskets as a navigation tree whose children each open one basket, and rebuilds
 * that tree whenever it may have changed. getNavigationItem reads the baskets from ApiProvider on
 * every call, and refreshBaskets re-applies the layout for the current configuration so that the
 * lists are shown anew. Creating, renaming and deleting a basket each open a dialog that is
 * handled by its own listener class. A SyncIndicator is observed between onResume and onPause, and
 * updateSyncState shows progress and rebuilds the list once syncing stops.
 */
package de.mirorix.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiProvider;
import de.mirorix.api.TourInfo;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.iconnav.NavigationCallbacks;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.sync.SyncIndicator;
import de.mirorix.views.DialogBuilder;

import java.util.List;
import java.util.Locale;

/**
 * The user's own lists, each opening the list of its objects ("menu://favourites/" + its id).
 * Lists can be created, renamed and deleted; after a sync they are shown anew.
 */
public class FavoritesBasketsActivity extends SubmenuNavigationActivity implements NavigationCallbacks {

	/**
	 * Created in onCreate; it must exist before onResume calls startObserving.
	 */
	private SyncIndicator syncIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncIndicator = new SyncIndicator(this);
		syncIndicator.setCallback(new SyncStateListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with stopObserving in onPause, so sync state is only observed while the screen is
		// in the foreground.
		syncIndicator.startObserving();
	}

	@Override
	protected void onPause() {
		// Stopped before super.onPause, the mirror image of the order in onResume.
		syncIndicator.stopObserving();
		super.onPause();
	}

	@Override
	protected NavigationItem getNavigationItem() {
		// Read fresh on each call, so the tree reflects the current baskets.
		List<TourInfo> lists = getBasketManager().getLists();
		NavigationItem root = new NavigationItem("root", "submenu://" + lists.size());
		for (TourInfo list : lists) {
			// with the number of its objects, e.g. "Merkzettel (2)"
			int count = getBasketManager().getListIds(new String[] { list.getBasketId() }).length;
			// Locale.ENGLISH keeps the count in ASCII digits whatever the device locale is; the
			// count is the number of ids returned for this single basket id.
			root.addChild(new NavigationItem(String.format(Locale.ENGLISH, "%s (%d)", list.getName(), count),
					"menu://favourites/" + list.getBasketId()));
		}
		return root;
	}

	ApiProvider getBasketManager() {
		// Fetches the instance anew on each call instead of keeping a reference.
		return ApiProvider.getInstance(this);
	}

	void refreshBaskets() {
		updateLayout(getResources().getConfiguration());
	}

	void onBasketAdded() {
		refreshBaskets();
	}

	void updateSyncState(boolean syncing) {
		// While a sync runs, only the progress shows; the list is rebuilt once syncing is false,
		// so the sync's changes appear.
		setProgressVisible(syncing);
		if (!syncing) {
			refreshBaskets();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorites_baskets_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.add_menu_item) {
			// The new list's name is handled by FavouriteLookupListener, which is given this
			// activity.
			DialogBuilder.create(this, new FavouriteLookupListener(this)).setTitle(R.string.Neue_Liste)
					.setPositiveButton(R.string.Erstellen).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Renames the list.
	 */
	@Override
	public void onEditItem(NavigationItem item) {
		// The dialog message is the item's title as built in getNavigationItem, so it includes the
		// " (n)" count suffix.
		DialogBuilder.create(this, new FavouriteAddListener(this, item)).setTitle(R.string.Umbenennen)
				.setMessage(item.getTitle()).setPositiveButton(R.string.ok).show();
	}

	/**
	 * Deletes the list once the user agrees.
	 */
	@Override
	public void onDeleteItem(NavigationItem item) {
		// The removal itself is left to FavouriteRemoveDialogListener, which gets this activity
		// and the chosen item.
		showDialogWithCallback(AlertDialogBuilder.create().setTitle(item.getTitle()).setMessage(R.string.Soll_die_Liste_geloescht_werden_)
				.setPositiveButton(R.string.Ja).setNegativeButton(R.string.Nein), new FavouriteRemoveDialogListener(this, item));
	}
}
