/*
 * Lists the entries of the recorded track, either its waypoints or its photos, chosen once per
 * fragment from the tab type argument. onResume and onTrackSelected refill one shared list, and
 * the inner adapter builds its rows from that list. Each row's delete button hands the tap to the
 * hosting TrackingTabActivity, which reads the entry's id from the button's tag. A tap on a row
 * opens the gallery only on the photo tab.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.image.GalleryIntents;
import de.mirorix.image.ImageHelper;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.GPXWaypoint;
import de.mirorix.tracking.TrackingTabActivity;
import de.mirorix.util.DisplayConfigProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The waypoints (tab WAYPOINTS) or the photos (tab IMAGES) of the recorded track as a list. The
 * delete button of an entry carries its id as tag and is handled by the hosting
 * TrackingTabActivity; a tap on a photo opens it in the gallery.
 */
public class MediaTabFragment extends Fragment implements GpxTrackListener, AdapterView.OnItemClickListener {

    /**
     * The single list the adapter reads; it is cleared and refilled in place, so the adapter
     * instance never changes.
     */
    private final List<GPXWaypoint> items = new ArrayList<>();
    private final EntryAdapter adapter = new EntryAdapter();
    private boolean images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an argument naming TourTab.IMAGES switches to photos; missing arguments or any
        // other tab type show waypoints.
        images = getArguments() != null && TourTab.IMAGES.name().equals(getArguments().getString("IDetailsFragment-tabtype"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView emptyView = new TextView(getActivity());
        emptyView.setText(R.string.Noch_keine_Eintraege);
        emptyView.setGravity(Gravity.CENTER);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The list view shows emptyView while the adapter has no entries and hides it otherwise,
        // so both can sit in the same column.
        list.setEmptyView(emptyView);
        root.addView(emptyView, new LinearLayout.LayoutParams(-1, -2));
        root.addView(list, new LinearLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a TrackingTabActivity; the list is reloaded from its current track on
        // each resume.
        onTrackSelected(((TrackingTabActivity) getActivity()).getTrack());
    }

    @Override
    public void onTrackSelected(GPXTrack track) {
        // A null track or a null entry list leaves the list empty, which brings up the empty text.
        items.clear();
        if (track != null) {
            List<? extends GPXWaypoint> entries = images ? track.getGpxImages() : track.getGpxWaypoints();
            if (entries != null) {
                items.addAll(entries);
            }
        }
        // Tells the list to redraw from the refilled items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on waypoints do nothing; for photos all entries are passed, so the gallery opens at
        // the tapped position and can page through the others.
        if (images) {
            String[] uris = new String[items.size()];
            String[] titles = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // The entry id serves as the image location, the same value the thumbnail loads
                // from.
                uris[i] = items.get(i).getId();
                titles[i] = items.get(i).getTitle();
            }
            startActivity(GalleryIntents.buildGalleryIntent(getActivity(), R.string.Fotos, null, uris, titles, position, false));
        }
    }

    private class EntryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the entries have no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GPXWaypoint entry = items.get(position);
            int padding = DisplayConfigProvider.dpToPx(getActivity(), 8.0F);
            LinearLayout row = new LinearLayout(getActivity());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            if (images) {
                // Thumbnails are 56 dp squares, cropped to fill, and appear only on the photo tab.
                int size = DisplayConfigProvider.dpToPx(getActivity(), 56.0F);
                ImageView thumbnail = new ImageView(getActivity());
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
                ImageHelper.displayImageSquare(getActivity(), entry.getId(), thumbnail, size);
            }
            TextView title = new TextView(getActivity());
            title.setPadding(padding, 0, padding, 0);
            title.setText(entry.getTitle());
            // Width 0 with weight 1 lets the title take the space between the thumbnail and the
            // delete button.
            row.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
            ImageButton delete = new ImageButton(getActivity());
            delete.setImageResource(android.R.drawable.ic_menu_delete);
            // The tag is how the activity knows which entry to delete, since it gets only the
            // button view.
            delete.setTag(entry.getId());
            delete.setOnClickListener((TrackingTabActivity) getActivity());
            // A focusable button in a row would keep the list from delivering the row click to
            // onItemClick.
            delete.setFocusable(false);
            row.addView(delete);
            return row;
        }
    }
}
