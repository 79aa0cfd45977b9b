/*
 * Builds the filter screen for the ICONGRIDADAC menu layout, with a list of leaf categories, a
 * region row and a search button. onCreateView turns the category leaves of treeType into child
 * NavigationItems whose URI ends in the category id. It preselects the child that matches the
 * stored selection and wires the row and button to listeners that call back into the shared
 * WwFilterFragment logic. Picking a list entry cuts the id off the URI and passes it, with the
 * title, to applyCategorySelection, which redraws the views and notifies the filter listener.
 */
package de.mirorix.filter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiConnector;
import de.mirorix.util.Logger;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TreeType;
import de.mirorix.views.ADACSelectionView;
import de.mirorix.views.ADACTextButton;
import de.mirorix.views.ItemSelectionListener;

import java.util.List;
import java.util.Locale;

public class AdacWwFilterFragment extends WwFilterFragment implements ItemSelectionListener {

    private ADACSelectionView whatSelection;
    private ADACSelectionView whereSelection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adac_ww_filter, container, false);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setBackgroundResource(R.color.landscape_background_color);
        }

        whatSelection = (ADACSelectionView) view.findViewById(R.id.fragment_adac_ww_filter_what);
        // treeType was already read from the arguments in WwFilterFragment.onCreate, which runs
        // before onCreateView.
        NavigationItem navigationMenu = buildNavigationMenu(treeType);
        whatSelection.setNavigationMenu(navigationMenu);
        whatSelection.setItemSelectionListener(this);
        // Must run after setNavigationMenu so that the chosen index refers to the menu just set.
        selectCurrentItem(navigationMenu);

        whereSelection = (ADACSelectionView) view.findViewById(R.id.fragment_adac_ww_filter_where);
        whereSelection.setOnClickListener(new AdacRegionClickListener(this));
        // Called only after whereSelection is assigned, because updateViews skips the row while it
        // is still null.
        updateViews();

        ADACTextButton searchButton = (ADACTextButton) view.findViewById(R.id.fragment_adac_ww_filter_button_ok);
        searchButton.setOnClickListener(new AdacSearchClickListener(this));

        return view;
    }

    private void selectCurrentItem(NavigationItem navigationItem) {
        if (selectedCategoryIds != null && selectedCategoryName != null) {
            int idx = 0;
            for (NavigationItem item : navigationItem.getChildren()) {
                if (item.getTitle().equals(this.selectedCategoryName)
                        && item.getUri().substring(item.getUri().lastIndexOf('/') + 1).equals(selectedCategoryIds)) {
                    whatSelection.setSelectedItemIndex(idx);
                    return;
                }
                idx++;
            }
        }
        whatSelection.setSelectedItemIndex(0);
    }

    private NavigationItem buildNavigationMenu(TreeType treeType) {
        List<CategoryItem> languageDependentList = CategoryItem.getLeaves(ApiConnector.getInstance(getActivity()).getCategoryTree(treeType));

        Logger.debug(getClass(), languageDependentList.size() + " leaves");

        NavigationItem navigation = new NavigationItem("Tours", "submenu://" + languageDependentList.size());
        for (CategoryItem categoryItem : languageDependentList) {
            Logger.debug(getClass(), "Child: " + categoryItem.getName() + " " + categoryItem.getIconName());
            String shortcut = String.format("shortcut://%s/%s", treeType.name().toLowerCase(Locale.GERMAN), categoryItem.getId());
            NavigationItem item = new NavigationItem(categoryItem.getName(), shortcut, categoryItem.getIconName());
            navigation.addChild(item);
        }

        return navigation;
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        // The base class has cleared the stored selection, so the visible list is reset to its
        // first entry.
        whatSelection.setSelectedItemIndex(0);
    }

    @Override
    public void updateViews() {
        // Guards against updateViews running before onCreateView has assigned the row.
        if (whereSelection != null) {
            if (selectedRegionName != null && selectedRegionId != null) {
                whereSelection.setSelectionText(selectedRegionName);
            } else {
                whereSelection.setSelectionText(getString(R.string.Region_waehlen));
            }
        }

    }

    @Override
    public void onItemSelected(int index, NavigationItem object) {
        Logger.debug(this.getClass(), "Index: " + index + ". Item: " + object.getTitle());

        // The id is the part of the URI after the last '/', which matches the format built in
        // buildNavigationMenu.
        applyCategorySelection(object.getUri().substring(object.getUri().lastIndexOf('/') + 1), object.getTitle());
    }
}
