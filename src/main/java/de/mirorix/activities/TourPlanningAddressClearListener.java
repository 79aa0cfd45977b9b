package de.mirorix.activities;

import android.location.Address;
import android.view.View;

class TourPlanningAddressClearListener implements View.OnClickListener {
    final TourPlanningSubActivity activity;

    TourPlanningAddressClearListener(final TourPlanningSubActivity notPublic) {
        super();
        this.activity = notPublic;
    }

    public void onClick(final View view) {
        // Clears the address by passing null; the cast fixes the parameter type for the null
        // argument.
        activity.onAddressSelected((Address) null);
    }
}
