/*
 * Takes the name entered for a tour and sets it as the title of the tour collected from the
 * planning screen. It then refreshes the tour fragment and performs the pending tour action.
 */
package de.mirorix.activities;

import de.mirorix.bundles.Tour;
import de.mirorix.routing.TourPlanningAction;
import de.mirorix.views.OnLocationSelectedListener;

class TourSaveNameListener implements OnLocationSelectedListener {
    final TourPlanningTabActivity tourPlanningTabActivity;
    final TourPlanningAction      tourAction;

    TourSaveNameListener(final TourPlanningTabActivity tourPlanningTabActivity,
            final TourPlanningAction tourAction) {
        super();
        this.tourPlanningTabActivity = tourPlanningTabActivity;
        this.tourAction = tourAction;
    }

    @Override
    public void onLocationSelected(final String name) {
        final Tour tour = tourPlanningTabActivity.collectTour();
        // If no tour can be collected, nothing is changed and the action is skipped.
        if (tour != null) {
            tour.setTitle(name);
            // The fragment shows the new title before the action runs with the same tour.
            tourPlanningTabActivity.updateTourFragment(tour);
            tourPlanningTabActivity.handleTourAction(tourAction, tour);
        }
    }
}
