/*
 * Deferred tour action that applies the given menu tree entry through MenuHelper.applyMenuTree to
 * the activity's detailedPoi. That field is read when onAction runs, so it uses the details loaded
 * by then.
 */
package de.mirorix.activities;

import de.mirorix.bundles.MenuTree;
import de.mirorix.routing.TourSaveCallback;
import de.mirorix.util.MenuHelper;

class TourRouteActionListener implements TourSaveCallback {
    final TourPlanningTabActivity tourPlanningTabActivity;
    final MenuTree                tree;

    TourRouteActionListener(final TourPlanningTabActivity tourPlanningTabActivity, final MenuTree tree) {
        super();
        this.tourPlanningTabActivity = tourPlanningTabActivity;
        this.tree = tree;
    }

    @Override
    public void onAction() {
        MenuHelper.applyMenuTree(
                tourPlanningTabActivity,
                tourPlanningTabActivity.detailedPoi,
                tree);
    }
}
