/*
 * Forwards a click to the owning fragment's listener as a request to open the map, doing nothing
 * while no listener is attached.
 */
package de.mirorix.routing;

import android.view.View;

/**
 * Listener for navigation to the map
 * 
 * 
 */
class MapClickListener implements View.OnClickListener {
    final TourPlanningMainFragment fragment;

    MapClickListener(TourPlanningMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.openMap();
        }
    }

}
