/*
 * Lists the ski regions from RegionType as a submenu and, once a category id string is set, opens
 * a detail list for the tapped region. SkiresortUpdateTask is started in onCreate and
 * SkiresortSearchTask by a search intent; both receive this activity, and the search passes the
 * trimmed query together with categoryIds.
 */
package de.mirorix.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.api.ApiConnector;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.objects.RegionType;
import de.mirorix.objects.TreeType;

public class SkiresortActivity extends SubmenuNavigationActivity {

	/**
	 * Read from the snowreport extra; it is forwarded to the detail list, and when set this screen
	 * finishes after opening it.
	 */
	boolean snowReportMode;
	String menuTitle;
	/**
	 * Not set in onCreate; while it is null, openNavigationItem ignores taps.
	 */
	String categoryIds;

	ApiClient skiResortApi;
	ApiConnector skiRegionApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		skiResortApi = ApiClient.getInstance(this);
		skiRegionApi = ApiConnector.getInstance(this);

		menuTitle = IntentExtras.getTitle(this);
		snowReportMode = getIntent().getBooleanExtra("snowreport", false);

		setTitle(menuTitle);
		new SkiresortUpdateTask(this, this).executeTask(new Void[0]);
	}

	@Override
	protected NavigationItem getNavigationItem() {
		NavigationItem root = new NavigationItem("root", "submenu://" + RegionType.getSkiRegions().size());
		for (RegionType region : RegionType.getSkiRegions()) {
			root.addChild(new NavigationItem(region.getName(), region.getId(), region.getIconResId()));
		}
		return root;
	}

	@Override
	public void openNavigationItem(NavigationItem menuItem) {
		if (categoryIds != null) {
			Intent intent = new Intent(this, DetailListTabActivity.class);
			// The tapped item's title is passed as the only region.
			String[] regions = { menuItem.getTitle() };
			IntentExtras.putTitle(intent, menuTitle);
			intent.putExtra("snowreport", snowReportMode);
			intent.putExtra("regions", regions);
			intent.putExtra("treeType", TreeType.SKIRESORT.name());
			intent.putExtra("categoryIds", categoryIds);

			startActivity(intent);
			if (snowReportMode)
				finish();
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// // Options Menu / Action Bar
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.search_menu_item)
			return onSearchRequested();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only search intents start a search; any other new intent is ignored.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			new SkiresortSearchTask(this, this).executeTask(new String[] { query.trim(), categoryIds });
		}
	}

}
