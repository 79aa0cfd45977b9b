package de.mirorix.detaillist;

import com.c.b.TaskResultCallback;

import de.mirorix.bundles.Tour;
import de.mirorix.maps.Route;
import de.mirorix.objects.RoutingAddress;
import de.mirorix.routing.RouteCalculator;
import de.mirorix.routing.RoutingContainer;
import de.mirorix.routing.RoutingContainerFactory;
import de.mirorix.routing.RoutingResult;

/**
 * Computes the route from the start to the end address with the way options of the tour. The
 * result is null if the routing found none.
 */
class TourRouteTask extends com.c.b.BackgroundTask<RoutingAddress, Void, Route> {
    final RoutingFragment fragment;
    private final Tour tour;
    private TaskResultCallback<Route> callback;

    TourRouteTask(RoutingFragment fragment, Tour tour, TaskResultCallback<Route> callback) {
        this.fragment = fragment;
        this.tour = tour;
        this.callback = callback;
    }

    /**
     * The result is no longer wanted.
     */
    void release() {
        callback = null;
        cancel(false);
    }

    @Override
    protected Route doInBackground(RoutingAddress... addresses) {
        RoutingContainer container = RoutingContainerFactory.create(tour.getId());
        container.clear();
        container.addAddress(addresses[0]);
        container.addAddress(addresses[1]);
        RoutingResult result = RouteCalculator.calculate(tour, container.getWaypoint(0));
        return result != null ? new Route(result) : null;
    }

    @Override
    protected void onPostExecute(Route route) {
        if (callback != null) {
            callback.onResult(route);
        }
    }
}
