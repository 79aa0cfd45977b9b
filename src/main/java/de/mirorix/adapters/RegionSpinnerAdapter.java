package de.mirorix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.mirorix.objects.Region;

import java.util.List;

/**
 * Entries of a region spinner. Regions without content are shown, but greyed out and not
 * selectable.
 */
public class RegionSpinnerAdapter extends ArrayAdapter<Region> {

    public RegionSpinnerAdapter(Context context, int resource, List<Region> regions) {
        super(context, resource, regions);
    }

    /**
     * The position of the region with that id, 0 if there is none.
     */
    public int positionOf(String regionId) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId().equals(regionId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The first entry with content, 0 if there is none.
     */
    public int getDefaultPosition() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).hasContent()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * True for no valid entry and for an entry without content, which cannot be chosen.
     */
    public boolean isPlaceholder(int position) {
        return position < 0 || position >= getCount() || !getItem(position).hasContent();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).hasContent();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getDropDownView(position, convertView, parent));
    }

    private View showName(int position, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(getItem(position).getName());
        }
        view.setEnabled(isEnabled(position));
        return view;
    }
}
