/*
 * Forwards clicks to the fragment's listener, asking it to select an activity from the fragment's
 * activity tree; does nothing while detached.
 */
package de.mirorix.routing;

import android.view.View;

class ActivityButtonListener implements View.OnClickListener {

    final TourPlanningMainFragment fragment;

    ActivityButtonListener(TourPlanningMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.selectActivity(fragment.activityTree);
        }
    }

}
