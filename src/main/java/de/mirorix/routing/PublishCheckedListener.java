/*
 * Passes each publish-toggle change to the fragment's onPublishChanged; the fragment detaches this
 * listener while it sets the toggle itself, avoiding re-entry.
 */
package de.mirorix.routing;

import android.widget.CompoundButton;

/**
 * listener for publish toggle
 * 
 * 
 */
class PublishCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TourPlanningMainFragment fragment;

    PublishCheckedListener(TourPlanningMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.onPublishChanged(isChecked);
    }
}
