/*
 * Passes each checked change of a ListButton straight to the options fragment's updateRoundTour,
 * with the new checked state.
 */
package de.mirorix.routing;

import de.mirorix.views.ListButton;

class RoundTourCheckedListener implements ListButton.OnCheckedChangeListener {

    final WayOptionsFragment2 fragment;

    RoundTourCheckedListener(WayOptionsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(ListButton button, boolean checked) {
        fragment.updateRoundTour(checked);
    }
}
