/*
 * Tour action callback that calls OfflineSaver.save with the tour planning activity and true as
 * the second argument, each time the action fires.
 */
package de.mirorix.activities;

import de.mirorix.routing.TourSaveCallback;
import de.mirorix.saveoffline.OfflineSaver;

class OfflineSaveRouteListener implements TourSaveCallback {
    final TourPlanningTabActivity tourPlanningTabActivity;

    OfflineSaveRouteListener(final TourPlanningTabActivity tourPlanningTabActivity) {
        super();
        this.tourPlanningTabActivity = tourPlanningTabActivity;
    }

    @Override
    public void onAction() {
        OfflineSaver.save(tourPlanningTabActivity, true);
    }
}
