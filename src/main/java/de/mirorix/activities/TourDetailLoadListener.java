/*
 * Receives the loaded tour or POI details for the tour planning screen. A result is stored on the
 * activity and in RoutingContainerFactory, and the options menu is rebuilt. A pending
 * routingAction is then run once, while empty results change nothing.
 */
package de.mirorix.activities;

import de.mirorix.framework.ResultCallback;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.routing.RoutingContainerFactory;

class TourDetailLoadListener implements ResultCallback<DetailedTourOrPoi> {
    final TourPlanningTabActivity tourPlanningTabActivity;

    TourDetailLoadListener(final TourPlanningTabActivity tourPlanningTabActivity) {
        super();
        this.tourPlanningTabActivity = tourPlanningTabActivity;
    }

    @Override
    public void onEmptyResult() {
    }

    @Override
    public void onResult(final DetailedTourOrPoi poi) {
        tourPlanningTabActivity.detailedPoi = poi;

        RoutingContainerFactory
        .setPoi(tourPlanningTabActivity.detailedPoi);
        // The menu is rebuilt after the details are stored, so its entries can use them.
        tourPlanningTabActivity.supportInvalidateOptionsMenu();

        if (tourPlanningTabActivity.routingAction != null) {
            tourPlanningTabActivity.routingAction.onAction();
            // Cleared after running, so a later result does not repeat the same action.
            tourPlanningTabActivity.routingAction = null;
        }
    }
}
