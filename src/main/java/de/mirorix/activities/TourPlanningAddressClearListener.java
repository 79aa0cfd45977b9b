/*
 * Click handler that clears the address by passing null to onAddressSelected, so that method has
 * to accept null.
 */
package de.mirorix.activities;

import android.view.View;

class TourPlanningAddressClearListener implements View.OnClickListener {
    final TourPlanningSubActivity activity;

    TourPlanningAddressClearListener(final TourPlanningSubActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final View view) {
        activity.onAddressSelected(null);
    }
}
