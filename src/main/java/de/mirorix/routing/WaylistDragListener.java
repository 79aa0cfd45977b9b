/*
 * Routes trashcan drag events to the fragment: a drop removes the waypoint at that index, a move
 * shifts it from first to last.
 */
package de.mirorix.routing;

import de.mirorix.util.TrashcanListener;

class WaylistDragListener implements TrashcanListener {

    final WaylistFragment fragment;

    WaylistDragListener(WaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDropped(int index) {
        fragment.removeWaypoint(index);
    }

    @Override
    public void onMoved(int first, int last) {
        fragment.moveWaypoint(first, last);
    }
}
