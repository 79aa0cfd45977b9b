/*
 * Lets the user pick a region in three tabs (list, geographic and search) and opens
 * DetailListTabActivity for the choice. onCreate reads the tree type, the categories and the
 * optional source and highlight ids from the intent, builds the tabs, and starts RegionLoadTask
 * when no region list is held. handleRegionResult routes the chosen region in one of three ways.
 * If ActivityResultHelper handles the result, this screen finishes. The user-location marker
 * resolves a region through a location request. Any other region opens the detail list on its
 * ranking tab.
 */
package de.mirorix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.api.RegionApi;
import de.mirorix.detaillist.RegionListFragment;
import de.mirorix.detaillist.RegionSearchFragment;
import de.mirorix.detaillist.RegionSpinnerFragment;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.base.RegionSelectListener;
import de.mirorix.base.TabInfo;
import de.mirorix.location.LocationRequester;
import de.mirorix.util.StartTab;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.Region;
import de.mirorix.objects.TreeType;

import java.util.ArrayList;
import java.util.List;

public class RegionChooserActivity extends BaseRegionActivity implements RegionSelectListener {

  RegionApi regionApi;

  private TreeType treeType;
  private String categoryName;
  private String categoryIds;
  String[] categoryIdArray;

  String[] sourceIds;
  private String selectedRegionId;

  List<Region> regionList;

  List<Region> selectedRegions;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    regionApi = ApiClient.getInstance(this).getRegionApi();
    selectedRegions = new ArrayList<Region>();

    String treeName = getIntent().getStringExtra("treeType");
    // The name must match a TreeType constant, or valueOf throws IllegalArgumentException. A
    // missing extra leaves treeType null.
    treeType = treeName != null ? TreeType.valueOf(treeName) : null;
    categoryName = getIntent().getStringExtra("categoryName");
    categoryIds = getIntent().getStringExtra("categoryIds");
    // Splits the comma-separated ids; for example, "12,40" becomes ["12", "40"].
    categoryIdArray = categoryIds != null ? categoryIds.split(",") : null;

    // source ids if needed for community listings
    if (getIntent().hasExtra("source_ids")) {
      sourceIds = getIntent().getStringArrayExtra("source_ids");
    }

    // selected region id for highlighting
    if (getIntent().hasExtra("selectedRegionId")) {
      selectedRegionId = getIntent().getStringExtra("selectedRegionId");
    }

    addRegionTabs();

    String title = IntentExtras.getTitle(this);
    if (title != null) {
      setTitle((CharSequence) title);
    }

    if (regionList == null) {
      new RegionLoadTask(this, this).startTask(new Void[0]);
    }
  }

  private void addRegionTabs() {
    Bundle args = new Bundle();
    // set region id for highlighting in tab bar
    if (selectedRegionId != null) {
      args.putString("selectedRegionId", selectedRegionId);
    }

    // The highlight id is passed only to the geographic tab.
    initTabs(null, new TabInfo[] {
      new TabInfo(getString(R.string.Regionen), "tag_regions", RegionListFragment.class),
      new TabInfo(getString(R.string.Geografisch), "tag_geo", RegionSpinnerFragment.class, args),
      new TabInfo(getString(R.string.Suche), "tag_search", RegionSearchFragment.class),
    });

    // set select listener
    setRegionSelectListener(this);
  }

  public void handleRegionResult(Intent data) {
    if (ActivityResultHelper.handleActivityResult(this, data)) {
      finish();
    } else if (data.hasExtra("regionId")) {
      // start detail view
      Intent intent = new Intent(this, DetailListTabActivity.class);
      // Mode 10 and the category data are set on every path before the region is examined.
      intent.putExtra("ACTIVITY_MODE", 10);
      intent.putExtra("categoryIds", categoryIds);
      intent.putExtra("treeType", treeType.name());
      IntentExtras.putCategoryName(intent, categoryName);

      String regionId = data.getStringExtra("regionId");
      // For the user-location marker, the detail intent goes to NearbyRegionLocationListener,
      // which handles it once a location arrives. Without connectivity nothing happens.
      if (regionId != null && regionId.equals("useUserLocationAsRegion")) {
        // region is on user location
        if (ConnectivityChecker.isConnected(this)) {
          LocationRequester locRequester = new LocationRequester(this);
          locRequester.setCallback(new NearbyRegionLocationListener(this, intent));
          locRequester.requestLocation();
        }
      } else {
        intent.putExtra("startTabKey", StartTab.RANKING.name());
        // A null region or useAllRegions adds no regions extra. For example, "r7" gives regions
        // ["r7"].
        if (regionId != null && !regionId.equals("useAllRegions")) {
          intent.putExtra("regions", new String[] {regionId});
        }
        startActivity(intent);
      }
    }
  }

  /**
   * @return all selected regions
   */
  public List<Region> getSelectedRegions() {
    return selectedRegions;
  }

  public List<Region> getRegionList() {
    return regionList;
  }

  public boolean hasCategoryIds() {
    return categoryIdArray != null && categoryIdArray.length > 0;
  }

  /**
   * Hides the soft keyboard.
   * @param str unused.
   */
  @Override
  public void onTabChanged(String str) {
    // Hides the keyboard of the focused view whenever the tab changes; if no view has focus,
    // nothing happens.
    final View view = this.getCurrentFocus();
    if (view != null) {
      final InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

}
