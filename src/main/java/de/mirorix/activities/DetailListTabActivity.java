package de.mirorix.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.base.RegionSelectListener;
import de.mirorix.base.TabInfo;
import de.mirorix.bundles.ResultSource;
import de.mirorix.bundles.TourQuery;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.AugmentedRealityFragment;
import de.mirorix.detaillist.DetailListFragment;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.detaillist.SortType;
import de.mirorix.detaillist.TourListCallback;
import de.mirorix.filter.DateRange;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.location.LocationTracker;
import de.mirorix.objects.BasketType;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;
import de.mirorix.saveoffline.OfflineDownloadable;
import de.mirorix.saveoffline.OfflineSaver;
import de.mirorix.sync.SyncIndicator;
import de.mirorix.util.StartTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The list of tours or POIs, one tab per sort order. "ACTIVITY_MODE" tells where the objects come
 * from: 10 the categories in "categoryIds" (optionally in "regions" or around
 * "useUserLocationAsRegion"), 12 the own list "basket_id", 14 a search for "searchString" or the
 * ids answered by "idListRequest", 15 the ids in "externalObjectIds", 16 the comments of "userId".
 * Ids in "objectIds" are listed in any mode.
 */
public class DetailListTabActivity extends BaseDetailListActivity implements RegionSelectListener, OfflineDownloadable
{
	ViewGroup adContainer;
	AdView adView;
	String basketId;
	private int mode;
	private String searchTerm;
	private boolean dateFilterAvailable;
	private SyncIndicator syncIndicator;
	private List<TourOrPoi> downloadItems;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mode = getIntent().getIntExtra("ACTIVITY_MODE", 10);
		basketId = getIntent().getStringExtra("basket_id");
		searchTerm = getIntent().getStringExtra("searchString");

		String title = de.mirorix.navigation.IntentExtras.getTitle(this);
		if (title == null)
		{
			// the region chooser hands on the name of the category
			title = getIntent().getStringExtra("categoryName");
		}
		if (title != null)
		{
			setTitle(title);
		}

		final String treeName = getIntent().getStringExtra("treeType");
		final TreeType treeType = treeName != null ? TreeType.valueOf(treeName) : TreeType.TOUR;
		final TourQuery query = createQuery(treeType);
		setTreeAndListener(query, new SyncProgressCallback(this));
		// a condition list offers its period from the start, also when its first load finds nothing
		updateMenu();

		adContainer = (ViewGroup) findViewById(R.id.ad_container);
		adView = new AdView(this);
		adView.setAdListener(new ContainerAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());

		setRegionSelectListener(this);
		// each tab, also a restored one, gets the objects before it resumes: the live view starts there
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks()
		{
			@Override
			public void onFragmentStarted(final FragmentManager manager, final Fragment fragment)
			{
				onTabChanged(fragment.getTag());
			}
		}, false);
		if (savedInstanceState == null)
		{
			initTabs(getStartTabKey(query), createTabs(treeType));
		}

		// own lists change when they are synced
		if (mode == 12)
		{
			syncIndicator = new SyncIndicator(this);
			syncIndicator.setCallback(new SyncListener(this));
		}
		refreshData();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.detaillisttabactivity;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (syncIndicator != null)
		{
			syncIndicator.startObserving();
		}
	}

	@Override
	public void onPause()
	{
		if (syncIndicator != null)
		{
			syncIndicator.stopObserving();
		}
		super.onPause();
	}

	private TourQuery createQuery(final TreeType treeType)
	{
		final TourQuery query = new TourQuery().withTreeType(treeType)
				.withSourceIds(getIntent().getStringArrayExtra("source_ids"))
				.withRegions(getIntent().getStringArrayExtra("regions"))
				.withLocation(getIntent().getParcelableExtra("useUserLocationAsRegion"));
		final String categoryIds = getIntent().getStringExtra("categoryIds");
		if (categoryIds != null)
		{
			query.withCategories(categoryIds.split(","));
		}
		// the own list shows all the user's conditions, as its count says
		if (treeType == TreeType.CONDITION && mode != 12)
		{
			query.withCondition(DateRange.TWO_WEEKS);
		}

		if (getIntent().hasExtra("objectIds"))
		{
			query.withSource(ResultSource.OBJECT_ID_LIST).withObjectIds(getIntent().getStringArrayExtra("objectIds"));
		}
		else if (mode == 12)
		{
			// the own tours with the tracks and planned tours of this device
			query.withSource(BasketType.OWNTOURS.getId().equals(basketId) ? ResultSource.TRACKS : ResultSource.FAVORITES)
					.withFavoriteIds(new String[] { basketId });
		}
		else if (mode == 14 && getIntent().hasExtra("idListRequest"))
		{
			query.withSource(ResultSource.OBJECT_ID_LIST).withReference(getIntent().getStringExtra("idListRequest"));
		}
		else if (mode == 15)
		{
			query.withSource(ResultSource.OBJECT_ID_LIST).withObjectIds(getIntent().getStringExtra("externalObjectIds").split(","));
		}
		else if (mode == 16)
		{
			query.withSource(ResultSource.COMMENTS).withReference(getIntent().getStringExtra("userId"));
		}
		else
		{
			query.withSource(ResultSource.CATEGORY).withSearchQuery(searchTerm);
		}
		return query;
	}

	/**
	 * One list for each sort order of the tree's tab order, the map and the live view; own lists
	 * and comments have their own.
	 */
	private TabInfo[] createTabs(final TreeType treeType)
	{
		final int orderResId;
		if (BasketType.RECENT.getId().equals(basketId))
		{
			orderResId = R.array.tab_order_list_recent;
		}
		else if (mode == 12 || mode == 16)
		{
			orderResId = R.array.tab_order_list_basket;
		}
		else if (treeType == TreeType.CONDITION)
		{
			orderResId = R.array.tab_order_list_condition;
		}
		else if (treeType == TreeType.SKIRESORT)
		{
			orderResId = R.array.tab_order_list_skiresort;
		}
		else if (treeType == TreeType.POI)
		{
			orderResId = R.array.tab_order_list_poi;
		}
		else
		{
			orderResId = R.array.tab_order_list_tour;
		}

		final List<TabInfo> tabs = new ArrayList<>();
		for (final String name : getResources().getStringArray(orderResId))
		{
			final SortType sortType = SortType.fromName(name);
			if (sortType != null)
			{
				final Class<? extends Fragment> fragmentClass = sortType == SortType.MAP ? MapFragment.class
						: sortType == SortType.AR ? AugmentedRealityFragment.class : DetailListFragment.class;
				tabs.add(new TabInfo(getString(sortType.getLabelResId()), sortType.name(), fragmentClass,
						createListArguments(sortType)));
			}
		}
		return tabs.toArray(new TabInfo[tabs.size()]);
	}

	/**
	 * What may be done with the objects depends on where they come from: own lists can be edited,
	 * own content deleted, the offline list can drop offline copies, every list can save offline
	 * and copy to an own list.
	 */
	private Bundle createListArguments(final SortType sortType)
	{
		final Bundle args = new Bundle();
		args.putString("IDetailListFragment-tabType", sortType.name());
		args.putBoolean("snowreport", getIntent().getBooleanExtra("snowreport", false));
		args.putString("basket_id", basketId);
		args.putBoolean("allow_save_elements", mode != 15);
		args.putBoolean("allow_copy_elements", mode != 16);
		// the map shows the list's objects, not the categories' POIs
		args.putBoolean("hide_content_panel", true);
		if (mode == 12)
		{
			final boolean ownContent = BasketType.OWNTOURS.getId().equals(basketId) || BasketType.MYTOURS.getId().equals(basketId)
					|| BasketType.MYTRACKS.getId().equals(basketId) || BasketType.MYROUTES.getId().equals(basketId)
					|| BasketType.MYCOMMENTS.getId().equals(basketId) || BasketType.MYCONDITIONS.getId().equals(basketId);
			args.putBoolean("allow_refresh_elements", true);
			args.putBoolean("allow_move_elements", !ownContent);
			args.putBoolean("allow_remove_elements", !ownContent);
			args.putBoolean("allow_delete_elements", ownContent);
			args.putBoolean("display_memo_sections", BasketType.MEMOS.getId().equals(basketId));
			args.putBoolean("display_own_tours_sections", BasketType.OWNTOURS.getId().equals(basketId));
		}
		else
		{
			args.putBoolean("allow_refresh_elements", mode == 10 || mode == 14);
			args.putBoolean("allow_delete_offline_elements", mode == 15);
		}
		return args;
	}

	/**
	 * "startTabKey" names a tab or a StartTab; by distance or ranking takes the distance when a
	 * position is known.
	 */
	private String getStartTabKey(final TourQuery query)
	{
		final String key = getIntent().getStringExtra("startTabKey");
		if (StartTab.DISTANCEORRANK.name().equals(key))
		{
			return query.hasLocation() || LocationTracker.getInstance().hasLocation() ? SortType.DISTANCE.name()
					: SortType.RANKING.name();
		}
		return key;
	}

	@Override
	public void onTabChanged(final String tabKey)
	{
		final Fragment fragment = findTabFragment(tabKey);
		if (fragment instanceof TourListCallback)
		{
			getContainer().addListener((TourListCallback) fragment);
			getContainer().refreshListeners();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.detaillisttabactivity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu)
	{
		menu.findItem(R.id.detaillisttabactivity_menu_date).setVisible(dateFilterAvailable);
		menu.findItem(R.id.detaillisttabactivity_menu_add).setVisible(BasketType.OWNTOURS.getId().equals(basketId)
				|| BasketType.MYTRACKS.getId().equals(basketId) || BasketType.MYROUTES.getId().equals(basketId));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (item.getItemId() == R.id.detaillisttabactivity_menu_add)
		{
			// record a track or plan a route
			showDialogWithCallback(AlertDialogBuilder.create().setTitle(R.string.Neue_Tour)
					.setItems(Arrays.asList(getString(R.string.Tour_aufzeichnen), getString(R.string.Tour_planen)))
					.setCancelable(true), new ItemSelectedListener(this));
			return true;
		}
		final DateRange dateRange = getDateRange(item.getItemId());
		if (dateRange != null)
		{
			final Intent data = new Intent();
			IntentExtras.putSelectedIndex(data, dateRange.getDays());
			new TabChangeListener(this).onAction(0, ActionEvent.POSITIVE, data);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private DateRange getDateRange(final int itemId)
	{
		if (itemId == R.id.detaillisttabactivity_menu_two_weeks)
		{
			return DateRange.TWO_WEEKS;
		}
		else if (itemId == R.id.detaillisttabactivity_menu_one_month)
		{
			return DateRange.ONE_MONTH;
		}
		else if (itemId == R.id.detaillisttabactivity_menu_one_year)
		{
			return DateRange.ONE_YEAR;
		}
		return null;
	}

	/**
	 * After a sync of the own lists the list is loaded again.
	 */
	void handleSync(final boolean isIndicatorActive)
	{
		setProgressVisible(isIndicatorActive);
		if (!isIndicatorActive)
		{
			refreshDataInBackground();
		}
	}

	/**
	 * Refreshes the tab bar; with reset the lists start at the top again.
	 */
	void updateTabs(final boolean reset)
	{
		for (final String tag : getFragmentTags())
		{
			final Fragment fragment = findTabFragment(tag);
			if (fragment != null && fragment.getArguments() != null)
			{
				fragment.getArguments().putBoolean("IDetailListFragment-resetListPosition", reset);
			}
		}
		refreshTabs();
	}

	/**
	 * The date filter is offered on condition lists.
	 */
	void updateMenu()
	{
		dateFilterAvailable = getCurrentTree().getTreeType() == TreeType.CONDITION;
	}

	/**
	 * Shows how many of the selected objects are synced so far.
	 */
	public void updateProgress(final int progress)
	{
		setSubtitle(getString(R.string.Objekte_verarbeitet, progress));
	}

	public void setBusy(final boolean busy)
	{
		setProgressVisible(busy);
	}

	/**
	 * The listed objects themselves, not a copy; refresh shows a change in the lists.
	 */
	public Collection<TourOrPoi> getItems()
	{
		return getContainer().getItems();
	}

	public void refresh()
	{
		getContainer().refreshListeners();
	}

	String getSearchTerm()
	{
		return searchTerm;
	}

	/**
	 * Saves the objects offline.
	 */
	public void startDownload(final List<TourOrPoi> items)
	{
		downloadItems = items;
		OfflineSaver.save(this, false);
	}

	@Override
	public Ooi[] getOoisToDownload()
	{
		return downloadItems != null ? downloadItems.toArray(new Ooi[downloadItems.size()]) : null;
	}

	@Override
	public boolean isDownloadable()
	{
		return downloadItems != null && !downloadItems.isEmpty();
	}
}
