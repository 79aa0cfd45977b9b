package de.mirorix.routing;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a waypoint offers to edit or delete it.
 */
class WaylistItemClickListener implements AdapterView.OnItemClickListener {

    final WaylistFragment fragment;

    WaylistItemClickListener(WaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showEditDeleteDialog(position);
    }
}
