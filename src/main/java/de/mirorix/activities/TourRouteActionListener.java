package de.mirorix.activities;

import de.mirorix.bundles.MenuTree;
import de.mirorix.routing.TourPlanningActionListener;
import de.mirorix.util.DetailMenuHelper;

/**
 * Runs the menu entry given by tree against the activity's detailedPoi as it is when the action
 * fires, not when the listener is built.
 */
class TourRouteActionListener implements TourPlanningActionListener {
    final TourPlanningTabActivity tourPlanningTabActivity;
    final MenuTree                tree;

    TourRouteActionListener(final TourPlanningTabActivity notPublic, final MenuTree tree) {
        super();
        this.tourPlanningTabActivity = notPublic;
        this.tree = tree;
    }

    @Override
    public void onAction() {
        DetailMenuHelper.handleMenuItem(
                tourPlanningTabActivity,
                tourPlanningTabActivity.detailedPoi,
                tree);
    }
}
