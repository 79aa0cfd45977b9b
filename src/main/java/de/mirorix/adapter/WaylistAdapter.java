/*
 * Mirrors the waypoints of a RoutingContainer in a local list of addresses for a ListView. remove
 * and move write to the container first and then call reload, which copies the container back, so
 * the local list follows the container's order. Rows are lettered from their position.
 */
package de.mirorix.adapter;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.format.AddressFormatter;
import de.mirorix.routing.RoutingContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the waypoints of a planned tour, lettered A, B, C ... in their order. Removing and
 * moving change the waypoints themselves.
 */
public class WaylistAdapter extends BaseAdapter {

    private final Context context;
    private final RoutingContainer waypoints;
    private final AddressFormatter formatter;
    /**
     * A copy filled by reload; getView reads only this copy, so changes made to the container
     * elsewhere show only after reload.
     */
    private final List<Address> addresses = new ArrayList<>();

    public WaylistAdapter(Context context, RoutingContainer waypoints) {
        this.context = context;
        this.waypoints = waypoints;
        this.formatter = AddressFormatter.create(context);
        reload();
    }

    /**
     * Reads the waypoints again.
     */
    public void reload() {
        addresses.clear();
        // A null container leaves the list empty.
        if (waypoints != null) {
            for (int i = 0; i < waypoints.size(); i++) {
                addresses.add(waypoints.getAddress(i));
            }
        }
    }

    public void remove(int index) {
        waypoints.removeAddress(index);
        reload();
    }

    /**
     * Moves the waypoint at src to dst; the ones between shift by one.
     */
    public void move(int src, int dst) {
        // Builds the new order on a copy; for example, src 0 and dst 2 turn A B C into B C A.
        List<Address> reordered = new ArrayList<>(addresses);
        reordered.add(dst, reordered.remove(src));
        for (int i = 0; i < reordered.size(); i++) {
            // Compares by reference and writes only the positions whose address changed. Moving C
            // to index 1 in A B C gives A C B, so only positions 1 and 2 are written.
            if (reordered.get(i) != addresses.get(i)) {
                waypoints.setAddress(i, reordered.get(i));
            }
        }
        reload();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.waylist_item, parent, false);
        ((TextView) view.findViewById(R.id.waylist_item_letter)).setText(Character.toString((char) ('A' + position)));
        ((TextView) view.findViewById(R.id.waylist_item_address)).setText(formatter.formatAddress(addresses.get(position)));
        return view;
    }
}
