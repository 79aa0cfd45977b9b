package de.mirorix.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.mirorix.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity with a tab bar. Each tab shows its fragment below the bar and below the layout of
 * getLayoutId(). The tabs, the current tab and the bar's visibility survive recreation, so
 * subclasses set up their tabs only on first creation.
 */
public abstract class BaseRegionActivity extends BaseActivity {

	private final List<TabInfo> tabs = new ArrayList<>();
	private String currentKey;
	private String previousKey;
	private TabLayout tabBar;
	private RegionSelectListener regionSelectListener;
	private boolean updatingTabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		tabBar = new TabLayout(this);
		tabBar.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (!updatingTabBar) {
					showTab((String) tab.getTag());
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (getLayoutId() != 0) {
			View content = getLayoutInflater().inflate(getLayoutId(), root, false);
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		FrameLayout tabContent = new FrameLayout(this);
		tabContent.setId(android.R.id.tabcontent);
		root.addView(tabContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		setContentView(root);

		if (savedInstanceState != null) {
			// the fragments themselves are restored by the fragment manager
			ArrayList<TabInfo> savedTabs = savedInstanceState.getParcelableArrayList("tabs");
			if (savedTabs != null) {
				tabs.addAll(savedTabs);
			}
			currentKey = savedInstanceState.getString("currentTab");
			previousKey = savedInstanceState.getString("previousTab");
			setTabBarVisible(savedInstanceState.getBoolean("tabBarVisible", true));
			refreshTabs();
		}
	}

	/**
	 * Layout shown between the tab bar and the tab content, 0 for none.
	 */
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("tabs", new ArrayList<>(tabs));
		outState.putString("currentTab", currentKey);
		outState.putString("previousTab", previousKey);
		outState.putBoolean("tabBarVisible", tabBar.getVisibility() == View.VISIBLE);
	}

	/**
	 * Replaces the tabs and shows the start tab, or the first tab if there is no tab with that
	 * key.
	 */
	public void initTabs(String startKey, TabInfo[] tabInfos) {
		removeTabs(getTabKeys().toArray(new String[0]));
		tabs.addAll(Arrays.asList(tabInfos));
		refreshTabs();
		if (hasTab(startKey)) {
			setCurrentTab(startKey);
		} else {
			selectTabAt(0);
		}
	}

	/**
	 * Adds a tab at the end; the first tab is shown at once.
	 */
	public void addTab(TabInfo tabInfo) {
		tabs.add(tabInfo);
		refreshTabs();
		if (currentKey == null) {
			selectTabAt(0);
		}
	}

	public boolean hasTab(String key) {
		return key != null && getTabKeys().contains(key);
	}

	public void setCurrentTab(String key) {
		if (hasTab(key)) {
			showTab(key);
		}
	}

	public void selectTabAt(int index) {
		if (index >= 0 && index < tabs.size()) {
			showTab(tabs.get(index).getKey());
		}
	}

	/**
	 * @return position of the shown tab, -1 if none is shown
	 */
	public int getCurrentTab() {
		return getTabKeys().indexOf(currentKey);
	}

	public Fragment getCurrentFragment() {
		return currentKey != null ? findTabFragment(currentKey) : null;
	}

	/**
	 * @return the fragment of the tab, null if the tab was never shown
	 */
	public Fragment findTabFragment(String key) {
		return getSupportFragmentManager().findFragmentByTag(key);
	}

	/**
	 * Also finds the fragment of a tab, which is tagged by its key, not by its class name.
	 */
	@Override
	public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
		for (String key : getTabKeys()) {
			Fragment fragment = findTabFragment(key);
			if (fragmentClass.isInstance(fragment)) {
				return fragmentClass.cast(fragment);
			}
		}
		return super.findFragment(fragmentClass);
	}

	/**
	 * @return the arguments that the fragment of the tab is made with on first use
	 */
	public Bundle getTabArgs(String key) {
		return tabs.get(getTabKeys().indexOf(key)).getArgs();
	}

	/**
	 * @return the keys of all tabs, which are also the tags of their fragments
	 */
	public Set<String> getFragmentTags() {
		return new LinkedHashSet<>(getTabKeys());
	}

	/**
	 * Removes the tabs and their fragments. The tab bar changes with refreshTabs.
	 */
	public void removeTabs(String... keys) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (String key : keys) {
			int index = getTabKeys().indexOf(key);
			if (index >= 0) {
				tabs.remove(index);
				Fragment fragment = manager.findFragmentByTag(key);
				if (fragment != null) {
					transaction.remove(fragment);
				}
			}
		}
		transaction.commitNowAllowingStateLoss();
		if (currentKey != null && !hasTab(currentKey)) {
			currentKey = null;
			selectTabAt(0);
		}
	}

	/**
	 * Builds the tab bar again from the current tabs.
	 */
	public void refreshTabs() {
		updatingTabBar = true;
		tabBar.removeAllTabs();
		for (TabInfo tab : tabs) {
			tabBar.addTab(tabBar.newTab().setText(tab.getTitle()).setTag(tab.getKey()), tab.getKey().equals(currentKey));
		}
		updatingTabBar = false;
	}

	public void setTabBarVisible(boolean visible) {
		tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The live view has been closed (its tab tells so from its onResume): the tab shown before it
	 * comes back once the fragments have resumed.
	 */
	public void onAugmentedRealityClosed() {
		tabBar.post(new Runnable() {
			@Override
			public void run() {
				setCurrentTab(previousKey);
			}
		});
	}

	public void setRegionSelectListener(RegionSelectListener listener) {
		this.regionSelectListener = listener;
	}

	private List<String> getTabKeys() {
		List<String> keys = new ArrayList<>();
		for (TabInfo tab : tabs) {
			keys.add(tab.getKey());
		}
		return keys;
	}

	/**
	 * Detaches the fragment of the shown tab and attaches the one of the new tab, creating it on
	 * first use.
	 */
	private void showTab(String key) {
		if (key == null || key.equals(currentKey) && findTabFragment(key) != null) {
			return;
		}
		TabInfo tab = tabs.get(getTabKeys().indexOf(key));
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment current = getCurrentFragment();
		if (current != null && !key.equals(currentKey)) {
			transaction.detach(current);
		}
		Fragment fragment = manager.findFragmentByTag(key);
		if (fragment == null) {
			fragment = Fragment.instantiate(this, tab.getFragmentClassName(), tab.getArgs());
			transaction.add(android.R.id.tabcontent, fragment, key);
		} else {
			transaction.attach(fragment);
		}
		transaction.commitNowAllowingStateLoss();
		previousKey = currentKey;
		currentKey = key;

		TabLayout.Tab barTab = tabBar.getTabAt(getTabKeys().indexOf(key));
		if (barTab != null && !barTab.isSelected()) {
			updatingTabBar = true;
			barTab.select();
			updatingTabBar = false;
		}
		if (regionSelectListener != null) {
			regionSelectListener.onTabChanged(key);
		}
	}
}
