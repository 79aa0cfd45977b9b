/*
 * Builds the standard filter screen with a free-text field, category and region buttons, a find
 * button and a toggle for searching around the user's position. Each control gets a small listener
 * class that calls back into this fragment or into the shared WwFilterFragment logic. Every
 * selection change ends in updateViews, which redraws the button texts, the position icon and the
 * search hint from the stored selection fields. The find button is enabled only by a complete
 * category selection or by non-blank search text.
 */
package de.mirorix.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.views.ClearableEditText;

public class DefaultWwFilterFragment extends WwFilterFragment {

    private Button whatButton;
    private Button whereButton;
    private Button findButton;
    /**
     * Package-private so that LocationClickListener can read its tag. updateViews sets the tag to
     * true only while the user position is the selected region.
     */
    ImageButton positionButton;
    private ClearableEditText searchText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default_ww_filter, container, false);

        searchText = (ClearableEditText) view.findViewById(R.id.ww_filter_edittext);
        searchText.setListener(new SearchTextListener(this));

        whatButton = (Button) view.findViewById(R.id.ww_filter_btn_what);
        whatButton.setOnClickListener(new WhatClickListener(this));

        whereButton = (Button) view.findViewById(R.id.ww_filter_btn_where);
        whereButton.setOnClickListener(new WhereClickListener(this));

        findButton = (Button) view.findViewById(R.id.ww_filter_btn_find);
        findButton.setText(getFindButtonLabel());
        // Starts disabled. The updateViews call below recomputes the state from the stored
        // selection and the text.
        findButton.setEnabled(false);
        findButton.setOnClickListener(new SearchClickListener(this));

        positionButton = (ImageButton) view.findViewById(R.id.ww_filter_btn_use_position);
        positionButton.setOnClickListener(new LocationClickListener(this));

        updateViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the user-position region is selected and the device is offline on resume, the region
        // is cleared and the listener is notified.
        if ("useUserLocationAsRegion".equals(selectedRegionId) && !ConnectivityChecker.isConnected(getContext())) {
            applyRegionSelection(null, null, null, null);
        }
    }

    @Override
    public void clearSelection() {
        super.clearSelection();

        searchText.clear();
    }

    @Override
    public void updateViews() {
        updateFindButton();

        // A half-set category, with only an id or only a name, is reset to null on both sides so
        // the button shows the prompt.
        if (selectedCategoryIds != null && selectedCategoryName != null) {
            whatButton.setText(selectedCategoryName);
        } else {
            selectedCategoryIds = null;
            selectedCategoryName = null;
            whatButton.setText(getWhatLabel());
        }

        if (selectedRegionId != null && selectedRegionName != null) {
            whereButton.setText(selectedRegionName);
            // The marker id stands for the user's position. It switches the icon to its selected
            // state and sets the tag that LocationClickListener uses to toggle.
            if (selectedRegionId.equals("useUserLocationAsRegion")) {
                positionButton.setImageResource(R.drawable.img_icon_position_sel);
                positionButton.setTag(true);
            } else {
                positionButton.setImageResource(R.drawable.img_icon_position);
                positionButton.setTag(false);
            }
        } else {
            selectedRegionId = null;
            selectedRegionName = null;
            whereButton.setText(R.string.Region_waehlen);
            positionButton.setTag(false);
            positionButton.setImageResource(R.drawable.img_icon_position);
        }

        // The hint names whichever of the category and region are set. For example, category
        // Hiking and region Alps give the search and in strings followed by "Hiking / Alps".
        if (selectedCategoryName != null && selectedRegionName != null) {
            searchText.setHint(getString(R.string.Suche) + " " + getString(R.string.in) + " " + selectedCategoryName + " / " + selectedRegionName);
        } else if (selectedCategoryName != null) {
            searchText.setHint(getString(R.string.Suche) + " " + getString(R.string.in) + " " + selectedCategoryName);
        } else if (selectedRegionName != null) {
            searchText.setHint(getString(R.string.Suche) + " " + getString(R.string.in) + " " + selectedRegionName);
        } else {
            searchText.setHint(getString(R.string.Volltextsuche));
        }
    }

    final String getSearchText() {
        String searchString = "";
        if (searchText != null) {
            searchString = searchText.getText();
        }

        // Whitespace-only text becomes null, while "  lake " becomes "lake".
        searchString = searchString.trim().length() > 0 ? searchString.trim() : null;

        return searchString;
    }

    final void updateFindButton() {
        // && binds tighter than ||, so either a complete category pair or non-blank text alone
        // enables the button.
        findButton.setEnabled(selectedCategoryIds != null && selectedCategoryName != null || getSearchText() != null);
    }
}
