/*
 * Forwards a click to the owning fragment's listener as a request to open the way options, doing
 * nothing while no listener is attached.
 */
package de.mirorix.routing;

import android.view.View;

/**
 * Listener for navigation to way options fragment
 * 
 * 
 */
class WayOptionsClickListener implements View.OnClickListener {
    /** owning fragment */
    final TourPlanningMainFragment fragment;

    WayOptionsClickListener(TourPlanningMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.openWayOptions();
        }
    }
}
