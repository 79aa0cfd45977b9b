/*
 * Recomputes a tour's route in the background: after invalidating the routing container it
 * calculates each segment missing for the tour's way options, and yields the tour only if none
 * remain missing, else null.
 */
package de.mirorix.routing;

import de.mirorix.bundles.Tour;
import de.mirorix.framework.LoadingAsyncTask;

import java.util.ArrayList;

public class RoutingTask extends LoadingAsyncTask {
    /**
     * Calculate route in background
     * 
     * @param tours
     *            the tour to route at index 0
     */
    @Override
    protected Object doInBackground(final Object... tours) {
        // Requires the arguments to be passed as a Tour array; otherwise this cast throws.
        return calculateRoute((Tour[]) tours);
    }

    protected Tour calculateRoute(final Tour... tours) {
        Tour tour = tours[0];

        tour.getRoutingContainer().invalidate();

        RoutingContainer container = tour.getRoutingContainer();

        ArrayList<Integer> missing = container.getMissingSegments(tour
                .getWayOptions());
        for (int i = 0; i < missing.size(); i++) {
            if (isCancelled()) {
                break;
            }
            int src = missing.get(i);
            RoutingResult result = RouteCalculator.calculate(tour,
                    container.getWaypoint(src));
            // A null result ends the loop early; the segments left stay missing, so the task
            // returns null.
            if (result == null) {
                break;
            }
            container.setResult(src, result);
        }
        missing = container.getMissingSegments(tour.getWayOptions());
        if (missing.size() == 0) {
            return tour;
        } else {
            return null;
        }
    }
}
