/*
 * Lets the user pick a region through three cascading spinners. Countries come from the top of the
 * tree, provinces from the chosen country's children, and regions from the chosen province's
 * children. Each lower list starts with a ParentRegion wrapping its parent, followed by the
 * parent's non-null children whose id differs from the parent's. onRegionsChanged loads the tree
 * and preselects the path toward the selectedRegionId argument; onItemSelected refills lower
 * levels after a pick. The three selected-id fields hold the current path and let repeated events
 * for the same item be ignored.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import de.mirorix.adapters.RegionSpinnerAdapter;
import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.objects.ParentRegion;
import de.mirorix.objects.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a spinner for each level of regions to choose from.
 */
public class RegionSpinnerFragment extends Fragment implements android.view.View.OnClickListener, AdapterView.OnItemSelectedListener, RegionListener {

    /** The parent regions. */
    private List<Region> parentRegions;

    /**
     * Backing lists of the three adapters. They are only cleared and refilled in place, then
     * announced with notifyDataSetChanged, so the adapters keep pointing at these objects.
     */
    private List<Region> countries;
    private List<Region> provinces;
    private List<Region> regions;

    private Button selectButton;
    private Spinner countrySpinner;
    private Spinner provinceSpinner;
    private Spinner regionSpinner;

    /** The country adapter. */
    private RegionSpinnerAdapter countryAdapter;

    /** The province adapter. */
    private RegionSpinnerAdapter provinceAdapter;

    /** The region adapter. */
    private RegionSpinnerAdapter regionAdapter;

    /** The id of the selected country. */
    private String selectedCountryId;

    /** The id of the selected province. */
    private String selectedProvinceId;

    /** The id of the selected region. */
    private String selectedRegionId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.region_spinner_fragment, parent, false);

        selectButton = (Button) v.findViewById(R.id.selectRegionButton);
        selectButton.setOnClickListener(this);

        countries = new ArrayList<>();
        countryAdapter = new RegionSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, countries);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner = (Spinner) v.findViewById(R.id.spinnerCountries);
        countrySpinner.setPrompt(MyApplication.getStringById(R.string.Land_waehlen));
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(this);

        provinces = new ArrayList<>();
        provinceAdapter = new RegionSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, provinces);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner = (Spinner) v.findViewById(R.id.spinnerProvinces);
        provinceSpinner.setPrompt(MyApplication.getStringById(R.string.Bundesland_waehlen));
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(this);

        regions = new ArrayList<>();
        regionAdapter = new RegionSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, regions);
        regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner = (Spinner) v.findViewById(R.id.spinnerRegions);
        regionSpinner.setPrompt(MyApplication.getStringById(R.string.Region_waehlen));
        regionSpinner.setAdapter(regionAdapter);
        regionSpinner.setOnItemSelectedListener(this);

        if (getArguments() != null) {
            // Region to preselect once onRegionsChanged loads the tree.
            selectedRegionId = getArguments().getString("selectedRegionId");
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        RegionChooserActivity chooserActivity = (RegionChooserActivity) getActivity();
        // The tree is loaded once per view, while the new country list is still empty and the
        // chooser has a region list.
        if (countries.size() == 0 && chooserActivity.getRegionList() != null) {
            onRegionsChanged(chooserActivity.getSelectedRegions(), chooserActivity.getRegionList());
        }
    }

    @Override
    public void onRegionsChanged(List<Region> selectedRegions, List<Region> regions) {
        // Countries are only set here; provinces and regions are filled when a preselected path is
        // found or the user picks.
        parentRegions = regions;
        setCountries(this.parentRegions);

        // find the selected region
        Region preselected = findPreselectedRegion(countries);
        if (preselected != null) {
            // The id is stored before setSelection, so the selection event that follows sees no
            // change. That keeps it from refilling provinces and clearing the deeper ids set
            // below.
            selectedCountryId = preselected.getId();
            countrySpinner.setSelection(countryAdapter.positionOf(selectedCountryId));
            fillProvinces(preselected);

            // find the selected province
            preselected = findPreselectedRegion(provinces);
            if (preselected != null) {
                // Same reason as for the country: the later province event returns early.
                selectedProvinceId = preselected.getId();
                provinceSpinner.setSelection(provinceAdapter.positionOf(selectedProvinceId));
                fillRegions(preselected);

                // find the selected region
                preselected = findPreselectedRegion(this.regions);
                if (preselected == null) {
                    // if no region is selected, the province is the selected region
                    selectedRegionId = null;
                } else {
                    selectedRegionId = preselected.getId();
                    regionSpinner.setSelection(regionAdapter.positionOf(selectedRegionId));
                }
            }
        }
    }

    @Override
    public void onRegionsReset() {
        // Redraws the three spinners from their current lists without changing them.
        countryAdapter.notifyDataSetChanged();
        provinceAdapter.notifyDataSetChanged();
        regionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        // Events before the tree is loaded, or with a negative position, are ignored.
        if (parentRegions != null && pos >= 0) {
            // check if the selection for the country changed, then fill the provinces
            if (parent == countrySpinner) {
                // Guards against a position beyond the current item count.
                if (pos >= countrySpinner.getCount()) {
                    return;
                }
                Region newSelected = (Region) countrySpinner.getItemAtPosition(pos);
                if (newSelected.getId().equals(selectedCountryId)) {
                    // there was no real change
                    return;
                }
                // A new country clears the deeper ids, so the province chosen next always counts
                // as a change.
                selectedCountryId = newSelected.getId();
                selectedProvinceId = null;
                selectedRegionId = null;
                fillProvinces(newSelected);
                if (provinces.size() > 0) {
                    // The default province is selected and the handler is called directly so
                    // regions are refilled now. The spinner's own later event then finds an equal
                    // id and stops.
                    provinceSpinner.setSelection(provinceAdapter.getDefaultPosition());
                    onItemSelected(provinceSpinner, provinceSpinner.getSelectedView(), provinceSpinner.getSelectedItemPosition(), provinceSpinner.getSelectedItemId());
                } else {
                    regions.clear();
                    regionAdapter.notifyDataSetChanged();
                }
            }

            // check if the selection for the province changed, then fill the regions
            if (parent == provinceSpinner) {
                if (pos >= provinceSpinner.getCount()) {
                    return;
                }
                Region newSelected = (Region) provinceSpinner.getItemAtPosition(pos);
                if (newSelected.getId().equals(selectedProvinceId)) {
                    // there was no real change
                    return;
                }
                selectedProvinceId = newSelected.getId();
                selectedRegionId = null;
                fillRegions(newSelected);
                if (provinces.size() > 0) {
                    // As for provinces, the default region is selected and handled at once so
                    // selectedRegionId is set without waiting for the spinner's event.
                    regionSpinner.setSelection(regionAdapter.getDefaultPosition());
                    onItemSelected(regionSpinner, regionSpinner.getSelectedView(), regionSpinner.getSelectedItemPosition(), regionSpinner.getSelectedItemId());
                }
            }

            // check if the selection for the region changed
            if (parent == regionSpinner) {
                if (pos >= regionSpinner.getCount()) {
                    return;
                }
                Region newSelected = (Region) regionSpinner.getItemAtPosition(pos);
                if (newSelected.getId().equals(selectedRegionId)) {
                    // there was no real change
                    return;
                }
                selectedRegionId = newSelected.getId();
            }

            // Runs after every handled change on any of the three spinners; the button stays
            // disabled while the country spinner shows its placeholder.
            selectButton.setEnabled(!countryAdapter.isPlaceholder(countrySpinner.getSelectedItemPosition()));
        }
    }

    /**
     * Null entries are skipped and the rest keep their source order.
     */
    private void setCountries(List<Region> newCountries) {
        countries.clear();
        for (int i = 0; i < newCountries.size(); i++) {
            Region newCountry = newCountries.get(i);
            if (newCountry != null) {
                countries.add(newCountry);
            }
        }
        countryAdapter.notifyDataSetChanged();
    }

    private void fillProvinces(Region country) {
        provinces.clear();
        // The wrapped country comes first, so choosing it selects the country itself. A child with
        // the country's own id is left out, so it does not appear twice.
        provinces.add(new ParentRegion(country));
        ArrayList<Region> children = country.getRegion();
        for (int i = 0; i < children.size(); i++) {
            Region province = children.get(i);
            if (province != null && !province.getId().equals(country.getId())) {
                provinces.add(province);
            }
        }
        provinceAdapter.notifyDataSetChanged();
    }

    private void fillRegions(Region province) {
        regions.clear();
        // Same layout as fillProvinces: the wrapped province first, then its children apart from
        // null entries and the province's own id.
        regions.add(new ParentRegion(province));
        ArrayList<Region> children = province.getRegion();
        for (int i = 0; i < children.size(); i++) {
            Region region = children.get(i);
            if (region != null && !region.getId().equals(province.getId())) {
                regions.add(region);
            }
        }
        regionAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first entry for which getParentRegion(selectedRegionId) is non-null. Without an
     * id or a match, it returns the first entry of the list with content, or null if there is none.
     */
    private Region findPreselectedRegion(List<Region> regions) {
        Region preselected = null;
        // Lists passed here hold no null entries, since setCountries, fillProvinces and
        // fillRegions drop them.
        if (selectedRegionId != null) {
            for (int i = 0; i < regions.size(); i++) {
                preselected = regions.get(i).getParentRegion(selectedRegionId);
                if (preselected != null) {
                    return preselected;
                }
            }
        }
        // fall back to the first entry of the list that has content
        Iterator<Region> it = regions.iterator();
        // Entries without content are passed over: for [A without content, B with content] and no
        // match, B is returned.
        while (it.hasNext()) {
            preselected = it.next();
            if (preselected.hasContent()) {
                return preselected;
            }
        }
        return null;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }

    @Override
    public void onClick(final View v) {
        // The deepest spinner with items decides the result, so a filled region spinner wins even
        // when its wrapped province entry is selected. With no items anywhere, the intent goes out
        // without extras.
        if (v == selectButton) {
            Intent intent = new Intent();
            if (regionSpinner.getCount() > 0) {
                Region affectedRegion = (Region) regionSpinner.getSelectedItem();
                intent.putExtra("regionId", affectedRegion.getId());
                intent.putExtra("regionName", affectedRegion.getName());
                intent.putExtra("regionBoundingBox", affectedRegion.getBbox());
            } else if (provinceSpinner.getCount() > 0) {
                Region affectedRegion = (Region) provinceSpinner.getSelectedItem();
                intent.putExtra("regionId", affectedRegion.getId());
                intent.putExtra("regionName", affectedRegion.getName());
                intent.putExtra("regionBoundingBox", affectedRegion.getBbox());
            } else if (countrySpinner.getCount() > 0) {
                Region affectedRegion = (Region) countrySpinner.getSelectedItem();
                intent.putExtra("regionId", affectedRegion.getId());
                intent.putExtra("regionName", affectedRegion.getName());
                intent.putExtra("regionBoundingBox", affectedRegion.getBbox());
            }
            ((RegionChooserActivity) getActivity()).handleRegionResult(intent);
        }
    }
}
