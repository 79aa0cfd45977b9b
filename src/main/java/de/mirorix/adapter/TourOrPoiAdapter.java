/*
 * Turns the items held by ItemAdapter into a flat list of section headers and items, which
 * onItemsChanged rebuilds whenever the items or the sections change. The ListView methods then
 * count and index these rows instead of the raw items. A separate selection set, pruned to the
 * current items on each rebuild, drives the check boxes while selection mode is on, and in that
 * mode onRowClicked toggles it instead of reporting the tap.
 */
package de.mirorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.SortType;
import de.mirorix.format.FormatterFactory;
import de.mirorix.format.TourOrPoiFormatter;
import de.mirorix.image.ImageHelper;
import de.mirorix.image.ImageSource;
import de.mirorix.image.ImageType;
import de.mirorix.location.LocationUtils;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.Skiresort;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of tours and POIs, sorted the way the tab's SortType sorts, optionally grouped under section
 * headers. In selection mode a tap selects or deselects a row instead of opening it.
 */
public class TourOrPoiAdapter extends ItemAdapter<TourOrPoi> {

    /**
     * There are two row kinds and getViewTypeCount returns 2, so the ListView recycles header and
     * item views separately and getItemView can cast convertView by kind.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * How near, in meters, an object not collected yet counts as nearby.
     */
    private static final float NEARBY_DISTANCE = 1000.0F;

    private final SortType sortType;
    /**
     * When true, rows show snow data from describeSnow instead of the formatter's POI description.
     */
    private final boolean snowreport;
    private final boolean longTitles;
    private final TourOrPoiFormatter formatter;
    /**
     * Category ids read from a resource array; a POI whose category id is in it counts as lodging.
     */
    private final List<String> lodgingCategoryIds;
    private final List<SectionType> sections = new ArrayList<>();
    /**
     * The shown rows: the items, each section's preceded by its header.
     */
    private final List<Object> rows = new ArrayList<>();
    private final Set<TourOrPoi> selectedItems = new LinkedHashSet<>();
    private boolean selectionMode;

    public TourOrPoiAdapter(Context context, SortType sortType, boolean snowreport, boolean longTitles) {
        super(context);
        this.sortType = sortType;
        this.snowreport = snowreport;
        this.longTitles = longTitles;
        this.formatter = FormatterFactory.create(context).tourOrPoiFormatter();
        this.lodgingCategoryIds = Arrays.asList(context.getResources().getStringArray(R.array.lodging_category_ids));
    }

    /**
     * Sections are shown in the order they are added; an item goes to the first that takes it.
     * Items no section takes are not shown.
     */
    public void addSection(SectionType section) {
        // Adding a section that is already present does nothing; a new one rebuilds the rows at
        // once.
        if (!sections.contains(section)) {
            sections.add(section);
            onItemsChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * The order of the tab, null if the tab does not sort.
     */
    public Comparator<TourOrPoi> getComparator() {
        return sortType.getComparator();
    }

    @Override
    protected void onItemsChanged() {
        // Selections of items that are no longer present are dropped before the rows are rebuilt.
        selectedItems.retainAll(getItems());
        rows.clear();
        if (sections.isEmpty()) {
            rows.addAll(getItems());
            return;
        }
        // An item claimed by a section is removed from remaining, so an item that fits several
        // sections appears only under the first one added. For example, if TOURS is added before
        // MY_TOURS, every tour lands in TOURS and MY_TOURS gets no header.
        List<TourOrPoi> remaining = new ArrayList<>(getItems());
        for (SectionType section : sections) {
            List<TourOrPoi> sectionItems = new ArrayList<>();
            for (TourOrPoi item : remaining) {
                if (belongsTo(item, section)) {
                    sectionItems.add(item);
                }
            }
            // A section with no items gets no header row.
            if (!sectionItems.isEmpty()) {
                rows.add(section);
                rows.addAll(sectionItems);
                remaining.removeAll(sectionItems);
            }
        }
    }

    /**
     * Decides membership from the object type, whether a POI has a mountain hut, its lodging
     * category or its collected state.
     */
    private boolean belongsTo(TourOrPoi item, SectionType section) {
        switch (section) {
            case MY_TRACKS:
                return item.is(OoiType.TRACK);
            case MY_PLANNED_TOURS:
                return item.is(OoiType.PLANNED);
            case MY_TOURS:
                return item.is(OoiType.TOUR);
            case TOURS:
                return item.is(OoiType.TOUR);
            case GEOGAMES:
                return item.is(OoiType.GEOGAME);
            case POIS:
                // POIS leaves out huts and lodgings, so those still reach HUTS or LODGINGS even
                // when POIS is added first.
                return item.is(OoiType.POI) && item.getMountainHut() == null && !isLodging(item);
            case HUTS:
                return item.is(OoiType.POI) && item.getMountainHut() != null;
            case LODGINGS:
                return item.is(OoiType.POI) && isLodging(item);
            case SKIRESORTS:
                return item.is(OoiType.SKIRESORT);
            case OFFERS:
                return item.is(OoiType.OFFER);
            case CONDITIONS:
                return item.is(OoiType.CONDITION);
            case COLLECTED:
                return item.isCollected();
            case NEARBY:
                // For example, an uncollected item at distance 800 is nearby and one at 1200 is
                // not. Adding NEARBY before REMAINING takes the near items out first.
                return !item.isCollected() && LocationUtils.distanceToPoi(item) <= NEARBY_DISTANCE;
            default:
                // Reached only by REMAINING, the one constant without its own case.
                return !item.isCollected();
        }
    }

    private boolean isLodging(TourOrPoi item) {
        return lodgingCategoryIds.contains(item.getCategoryid());
    }

    @Override
    public int getCount() {
        // Counts rows with their headers, while getItemCount in the base class still counts the
        // raw items.
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    /**
     * The row of the item, -1 if it is not shown.
     */
    public int positionOf(TourOrPoi item) {
        // Headers are counted, so the result is a ListView position and not an index into
        // getItems.
        return rows.indexOf(item);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof SectionType ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so ItemAdapter.getView strips their click listeners and
        // onRowClicked never receives a SectionType.
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    /**
     * Entering selection mode deselects everything; leaving it keeps the selection, which the
     * list still reads once the login that deleting asked for returns.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (selectionMode) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Only items that appear in rows are selected, so items that no section takes stay unselected.
     */
    public void setAllSelected(boolean selected) {
        selectedItems.clear();
        if (selected) {
            for (Object row : rows) {
                if (row instanceof TourOrPoi) {
                    selectedItems.add((TourOrPoi) row);
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Shown items are the rows minus the headers. For example, 2 headers and 5 items give 5,
        // and the list counts as all selected only when the set holds 5. An empty list is never
        // all selected.
        int shown = rows.size() - countHeaders();
        return shown > 0 && selectedItems.size() == shown;
    }

    public boolean hasSelection() {
        return !selectedItems.isEmpty();
    }

    public void clearSelection() {
        setAllSelected(false);
    }

    /**
     * The selected items in the order they are shown.
     */
    public List<TourOrPoi> getSelectedItems() {
        List<TourOrPoi> result = new ArrayList<>();
        for (Object row : rows) {
            // Walking the rows instead of the set gives screen order, and headers are skipped
            // because they are never in the set.
            if (selectedItems.contains(row)) {
                result.add((TourOrPoi) row);
            }
        }
        return result;
    }

    private int countHeaders() {
        int headers = 0;
        for (Object row : rows) {
            if (row instanceof SectionType) {
                headers++;
            }
        }
        return headers;
    }

    @Override
    protected void onRowClicked(Object item) {
        // remove returns false for an unselected item, which is then added, so each tap flips the
        // item's state; the whole list is redrawn to update the check boxes.
        if (selectionMode) {
            if (!selectedItems.remove(item)) {
                selectedItems.add((TourOrPoi) item);
            }
            notifyDataSetChanged();
        } else {
            super.onRowClicked(item);
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        // Headers have their own view type, so a recycled convertView for a header row is a header
        // TextView.
        if (row instanceof SectionType) {
            TextView header = convertView != null ? (TextView) convertView
                    : (TextView) LayoutInflater.from(getContext()).inflate(R.layout.list_section_header, parent, false);
            header.setText(((SectionType) row).getLabelResId());
            return header;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.tour_or_poi_list_item, parent, false);
        TourOrPoi item = (TourOrPoi) row;

        TextView title = (TextView) view.findViewById(R.id.tour_or_poi_list_item_title);
        title.setText(item.getTitle());
        title.setSingleLine(!longTitles);

        TextView category = (TextView) view.findViewById(R.id.tour_or_poi_list_item_category);
        category.setText(item.getCategoryName());

        TextView description = (TextView) view.findViewById(R.id.tour_or_poi_list_item_description);
        description.setText(snowreport ? describeSnow(item) : formatter.describePoi(item, false));

        ImageView image = (ImageView) view.findViewById(R.id.tour_or_poi_list_item_image);
        // Without an image id the drawable is cleared, so a recycled row does not keep the
        // previous item's picture.
        if (StringUtil.isNotEmpty(item.getImageId())) {
            ImageHelper.displayImage(getContext(), new ImageSource(ImageType.THUMB_SQUARE, item.getImageId()).getUrl(), image);
        } else {
            image.setImageDrawable(null);
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.tour_or_poi_list_item_checkbox);
        // Set on every bind, because a recycled row may have been drawn in the other mode.
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selectedItems.contains(item));
        return view;
    }

    /**
     * Snow depth at the top and base and the last snowfall of a ski resort.
     */
    private String describeSnow(TourOrPoi item) {
        Skiresort skiresort = item.getSkiresort();
        // Items without a ski resort or without snow data get a fixed placeholder string.
        if (skiresort == null || skiresort.getSnow() == null) {
            return getContext().getString(R.string.Keine_Angabe);
        }
        // For example, top 120 and base 40 give the label followed by ": 120 / 40 cm", plus a
        // second line when a last snowfall is set.
        String text = getContext().getString(R.string.Schneehoehe) + ": " + skiresort.getSnow().getSnowfallTotalTop() + " / "
                + skiresort.getSnow().getSnowfallTotalBase() + " cm";
        if (StringUtil.isNotEmpty(skiresort.getSnow().getLastSnowfall())) {
            text += "\n" + getContext().getString(R.string.Letzter_Schneefall) + ": " + skiresort.getSnow().getLastSnowfall();
        }
        return text;
    }
}
