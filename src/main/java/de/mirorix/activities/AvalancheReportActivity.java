/*
 * Shows two tabs of AvalancheRegionListFragment that differ only in their sortType argument. Every
 * creation starts an AvalancheReportLoadTask with false. The refresh menu item starts a new task
 * with true.
 */
package de.mirorix.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.base.TabInfo;
import de.mirorix.detaillist.AvalancheRegionListFragment;
import de.mirorix.detaillist.SortType;
import de.mirorix.navigation.IntentExtras;

/**
 * The regions of the avalanche report, sorted by name and by distance.
 */
public class AvalancheReportActivity extends BaseRegionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = IntentExtras.getTitle(this);
		if (title != null) {
			setTitle(title);
		}
		if (savedInstanceState == null) {
			// The tabs are built only on first creation; on recreation they are not built again.
			initTabs("list_alphabet", new TabInfo[] { createTab(SortType.ALPHABET, "list_alphabet"),
					createTab(SortType.DISTANCE, "list_distance") });
			// both lists are created now, so that the report reaches both
			selectTabAt(1);
			// Selecting the second tab first and then the first leaves the alphabetical list on
			// screen.
			selectTabAt(0);
		}
		// Runs on every creation, restored or not.
		new AvalancheReportLoadTask(this, false).executeTask(new Void[0]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refresh_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh_menu_item) {
			new AvalancheReportLoadTask(this, true).executeTask(new Void[0]);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private TabInfo createTab(SortType sortType, String key) {
		Bundle args = new Bundle();
		args.putString("sortType", sortType.name());
		// The tab's title is the sort type's label, and key is the identifier the tab is known by,
		// as in initTabs.
		return new TabInfo(getString(sortType.getLabelResId()), key, AvalancheRegionListFragment.class, args);
	}
}
