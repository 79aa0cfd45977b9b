/*
 * Holds the filter state shared by both filter layouts: tree type, category root, source ids, and
 * the selected category and region with their names. newInstance picks the layout subclass from
 * the menu layout type and packs the initial state into arguments, which onCreate reads back.
 * Chooser answers go through applyCategorySelection or applyRegionSelection, which store complete
 * id/name pairs or clear both, call the subclass's updateViews and then notify the FilterListener.
 * startSearch turns the state into an intent for the result list and asks for the device location
 * first when the user-position region is chosen.
 */
package de.mirorix.filter;

import android.content.Intent;
import android.os.Bundle;

import de.mirorix.activities.CategoryChooserActivity;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.MenuLayoutType;
import de.mirorix.detaillist.BaseFragment;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.location.LocationRequester;
import de.mirorix.util.Logger;
import de.mirorix.util.StartTab;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.TreeType;

public abstract class WwFilterFragment extends BaseFragment {

    protected TreeType treeType;
    protected String categoryRootId;
    protected String[] sourceIds;
    /**
     * The selection fields come in id/name pairs, and the apply methods either set both or clear
     * both.
     */
    protected String selectedCategoryIds = null;
    protected String selectedRegionId = null;
    protected String selectedCategoryName = null;
    protected String selectedRegionName = null;
    /**
     * Set only from the optional bounding-box argument or by applyRegionSelection.
     */
    private String selectedRegionBoundingBox = null;
    private FilterListener listener;

    /**
     * ICONGRIDADAC yields AdacWwFilterFragment, and every other layout the default one. The values
     * go into the argument Bundle so onCreate can restore them when the fragment is recreated.
     */
    public static WwFilterFragment newInstance(TreeType treeType, String categoryRootId, String[] sourceIds, String selectedCategoryIds, String selectedCategoryName, String selectedRegionId, String selectedRegionName) {
        WwFilterFragment fragment;
        MenuLayoutType menuLayoutType = MenuLayoutType.getMenuLayoutType();
        switch (menuLayoutType) {
            case ICONGRIDADAC:
                fragment = new AdacWwFilterFragment();
                break;
            default:
                fragment = new DefaultWwFilterFragment();
                break;
        }
        Bundle arguments = new Bundle();
        // treeType must be non-null because name() is called on it.
        arguments.putString("treeType", treeType.name());
        arguments.putString("categoryRootId", categoryRootId);
        arguments.putStringArray("source_ids", sourceIds);
        arguments.putString("selected_category_ids", selectedCategoryIds);
        arguments.putString("selected_category_name", selectedCategoryName);
        arguments.putString("selected_region_id", selectedRegionId);
        arguments.putString("selected_region_name", selectedRegionName);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String treeTypeName = arguments.getString("treeType");
            // A missing tree type falls back to TOUR, while an unknown name makes valueOf throw.
            this.treeType = treeTypeName != null ? TreeType.valueOf(treeTypeName) : TreeType.TOUR;
            this.categoryRootId = arguments.getString("categoryRootId");
            sourceIds = arguments.getStringArray("source_ids");
            selectedCategoryIds = arguments.getString("selected_category_ids");
            selectedCategoryName = arguments.getString("selected_category_name");
            selectedRegionId = arguments.getString("selected_region_id");
            selectedRegionName = arguments.getString("selected_region_name");
            selectedRegionBoundingBox = arguments.getString("selected_region_bounding_box");
        }

        Logger.debug(getClass(), "OnCreate");
    }

    public void setFilterListener(FilterListener filterListener) {
        this.listener = filterListener;
    }

    protected String getWhatLabel() {
        // TOUR trees get the activity prompt, and all other tree types the category prompt.
        return getString(this.treeType == TreeType.TOUR ? R.string.Aktivitaet_waehlen : R.string.Kategorie_waehlen);
    }

    protected int getFindButtonLabel() {
        return this.treeType == TreeType.TOUR ? R.string.Touren_finden : R.string.Finden;
    }

    /**
     * Clears the category first, then the region. Each step calls updateViews and the listener, so
     * the listener receives two events.
     */
    public void clearSelection() {
        applyCategorySelection(null, null);
        applyRegionSelection(null, null, null, null);
    }

    public void openCategoryChooser() {
        Intent categoryIntent = new Intent(getActivity(), CategoryChooserActivity.class);
        IntentExtras.putTitle(categoryIntent, getWhatLabel());
        categoryIntent.putExtra("addAllOption", AppSettings.isAddAllOptionEnabled());
        categoryIntent.putExtra("treeType", treeType.name());
        categoryIntent.putExtra("categoryRootId", categoryRootId);
        // Request code 11 routes the chooser's answer to applyCategorySelection in
        // onActivityResult.
        startActivityForResult(categoryIntent, 11);
    }

    /**
     * Stores the pair only when both values are non-null, so a lone id or name clears both. The
     * views are updated before the listener is called, so the screen already shows the new state.
     */
    protected final void applyCategorySelection(String ids, String name) {
        if (ids != null && name != null) {
            selectedCategoryIds = ids;
            selectedCategoryName = name;
        } else {
            selectedCategoryIds = null;
            selectedCategoryName = null;
        }
        updateViews();
        if (listener != null) {
            listener.onCategoryChanged(selectedCategoryIds, selectedCategoryName);
        }
    }

    public void openRegionChooser() {
        Intent regionIntent = new Intent(getActivity(), RegionChooserActivity.class);
        regionIntent.putExtra("categoryIds", selectedCategoryIds);
        IntentExtras.putTitle(regionIntent, R.string.Region_waehlen);
        regionIntent.putExtra("source_ids", sourceIds);
        regionIntent.putExtra("treeType", treeType.name());
        regionIntent.putExtra("selectedRegionId", selectedRegionId);
        // Request code 12 routes the answer to applyRegionSelection. The current category ids,
        // source ids and region id are passed along.
        startActivityForResult(regionIntent, 12);
    }

    /**
     * Same pair rule as applyCategorySelection. The bounding box is kept only with a complete
     * pair, and the geocoder result is not stored but only handed to the listener.
     */
    protected final void applyRegionSelection(String ids, String name, String boundingBox, String geocoderResult) {
        if (ids != null && name != null) {
            selectedRegionId = ids;
            selectedRegionName = name;
            selectedRegionBoundingBox = boundingBox;
        } else {
            selectedRegionId = null;
            selectedRegionName = null;
            selectedRegionBoundingBox = null;
        }
        updateViews();
        if (listener != null) {
            listener.onRegionChanged(selectedRegionId, selectedRegionName, geocoderResult);
        }
    }

    public abstract void updateViews();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored unless ActivityResultHelper accepts the result code and data. Missing extras
        // lead to a cleared selection.
        if (ActivityResultHelper.isResultOk(resultCode, data)) {
            if (requestCode == 11) {
                applyCategorySelection(data.getStringExtra("categoryIds"),
                        data.getStringExtra("categoryName"));
            } else if (requestCode == 12) {
                applyRegionSelection(data.getStringExtra("regionId"),
                        data.getStringExtra("regionName"),
                        data.getStringExtra("regionBoundingBox"),
                        data.getStringExtra("regionGeocoderResult"));
            }
        }
    }

    public void startSearch(String searchString) {
        Intent detailListIntent = new Intent(getActivity(), DetailListTabActivity.class);
        // Free text without a category gives mode 14, and anything else gives mode 10. For
        // example, text "lake" with no category gives 14, while any chosen category gives 10.
        if (selectedCategoryIds == null && searchString != null) {
            detailListIntent.putExtra("ACTIVITY_MODE", 14);
        } else {
            detailListIntent.putExtra("ACTIVITY_MODE", 10);
        }
        detailListIntent.putExtra("categoryIds", selectedCategoryIds);
        detailListIntent.putExtra("searchString", searchString);
        detailListIntent.putExtra("treeType", treeType.name());
        IntentExtras.putTitle(detailListIntent, selectedCategoryName);
        detailListIntent.putExtra("source_ids", sourceIds);
        // For the user-position region, LocationResultCallback finishes and starts the intent once
        // a location arrives. While offline, no screen is started.
        if (selectedRegionId != null && selectedRegionId.equals("useUserLocationAsRegion")) {
            if (ConnectivityChecker.isConnected(getContext())) {
                LocationRequester requester = new LocationRequester(getActivity());
                requester.setCallback(new LocationResultCallback(this, detailListIntent));
                requester.requestLocation();
            }
        } else {
            // A concrete region, meaning not the all-regions marker, adds the distance-or-rank
            // start tab, the id as a one-element array and the bounding box. With no region or all
            // regions, the list opens without these extras.
            if (selectedRegionId != null && !selectedRegionId.equals("useAllRegions")) {
                detailListIntent.putExtra("startTabKey", StartTab.DISTANCEORRANK.name());
                detailListIntent.putExtra("regions", new String[]{this.selectedRegionId});
                detailListIntent.putExtra("regionBoundingBox", this.selectedRegionBoundingBox);
            }
            this.startActivity(detailListIntent);
        }
    }
}
