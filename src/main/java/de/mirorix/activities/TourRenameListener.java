package de.mirorix.activities;

import de.mirorix.bundles.Tour;
import de.mirorix.routing.TourPlanningAction;
import de.mirorix.views.OnLocationSelectedListener;

class TourRenameListener implements OnLocationSelectedListener {
    final TourPlanningTabActivity tourPlanningTabActivity;
    final TourPlanningAction      tourAction;

    TourRenameListener(final TourPlanningTabActivity tourPlanningTabActivity,
            final TourPlanningAction tourAction) {
        super();
        this.tourPlanningTabActivity = tourPlanningTabActivity;
        this.tourAction = tourAction;
    }

    @Override
    public void onLocationSelected(final String name) {
        // The entered text becomes the description's short text, not the tour's title. If no
        // tour can be collected, nothing is changed and the action is not performed.
        final Tour tour = tourPlanningTabActivity.collectTour();
        if (tour != null) {
            tour.getDescription().setShortText(name);
            tourPlanningTabActivity.updateTourFragment(tour);
            tourPlanningTabActivity.handleTourAction(tourAction, tour);
        }
    }

}
