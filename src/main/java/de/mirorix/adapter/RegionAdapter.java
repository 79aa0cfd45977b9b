package de.mirorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.Region;

import java.util.List;

/**
 * Rows of regions: the name and, below it, the kind of region.
 */
public class RegionAdapter extends ItemAdapter<Region> {

    public RegionAdapter(Context context) {
        super(context);
    }

    /**
     * Shows these regions, the ones with content among all regions.
     */
    public void setSelectedRegions(List<Region> selectedRegions) {
        setItems(selectedRegions);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.region_list_item, parent, false);
        Region region = (Region) getItem(position);
        ((TextView) view.findViewById(R.id.region_list_item_name)).setText(region.getName());
        ((TextView) view.findViewById(R.id.region_list_item_category)).setText(region.getCategoryTitle());
        // a region counted without content is blanked out
        view.setEnabled(region.hasContent());
        view.setAlpha(region.hasContent() ? 1f : 0.4f);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return ((Region) getItem(position)).hasContent();
    }
}
