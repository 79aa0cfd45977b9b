package de.mirorix.activities;

import android.view.View;

class TourPlanningAddressClearListener implements View.OnClickListener {
    final TourPlanningSubActivity activity;

    TourPlanningAddressClearListener(final TourPlanningSubActivity notPublic) {
        super();
        this.activity = notPublic;
    }

    public void onClick(final View view) {
        activity.onAddressSelected(null);
    }
}
