/*
 * Starts the tour planner screen, TourPlanningTabActivity, from the given activity, passing a
 * newly constructed Tour under the extra "tour".
 */
package de.mirorix.routing;

import android.app.Activity;
import android.content.Intent;

import de.mirorix.activities.TourPlanningTabActivity;
import de.mirorix.bundles.Tour;

/**
 * Opens the tour planner for a new tour.
 */
public final class RoutingLauncher {

    /**
     * Private, so the class is only used through its static method.
     */
    private RoutingLauncher() {
    }

    public static void startRouting(Activity activity) {
        Intent intent = new Intent(activity, TourPlanningTabActivity.class);
        // A fresh Tour each call, so the planner never starts from an earlier tour.
        intent.putExtra("tour", new Tour());
        activity.startActivity(intent);
    }
}
