/*
 * Forwards a click to the owning fragment's listener as a request to open the waypoint list, doing
 * nothing while no listener is attached.
 */
package de.mirorix.routing;

import android.view.View;

/**
 * Listener for navigation to the waypoint list
 * 
 * 
 */
class WaypointsClickListener implements View.OnClickListener {
    /** owning fragment */
    final TourPlanningMainFragment fragment;

    WaypointsClickListener(TourPlanningMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.openWaypoints();
        }
    }

}
