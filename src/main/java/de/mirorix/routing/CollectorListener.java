package de.mirorix.routing;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press picks up a waypoint, to drag it to another place of the list or to the trashcan:
 * the DnDListView picks up the row, as this listener leaves the long press to it.
 */
class CollectorListener implements AdapterView.OnItemLongClickListener {

    CollectorListener(WaylistFragment fragment) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
