package de.mirorix.routing;

import android.location.Address;

import de.mirorix.objects.DetailedTourOrPoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the routing container of each tour being planned by the tour's id, so that every screen of
 * the planner edits the same waypoints and legs, until the planner releases it.
 */
public final class RoutingContainerFactory {

    private static final Map<String, RoutingContainer> containers = new HashMap<String, RoutingContainer>();

    private RoutingContainerFactory() {
    }

    /**
     * The tour's container; an empty one the first time.
     */
    public static synchronized RoutingContainer create(String tourId) {
        RoutingContainer container = containers.get(tourId);
        if (container == null) {
            container = new RoutingContainer(new ArrayList<Address>());
            containers.put(tourId, container);
        }
        return container;
    }

    /**
     * A container over the given waypoints; its edits change that list.
     */
    public static RoutingContainer fromTourPoints(List<Address> waypoints) {
        return new RoutingContainer(waypoints);
    }

    public static synchronized void release(String tourId) {
        containers.remove(tourId);
    }

    /**
     * The container of a planned tour, with the tour's saved line as its stored route.
     */
    public static RoutingContainer createContainer(DetailedTourOrPoi tour) {
        RoutingContainer container = create(tour.getId());
        if (tour.hasGeometry()) {
            container.setRoute(new RoutingResult(tour.getGeometry(), tour.getLength(), tour.getTime()));
        }
        return container;
    }

    /**
     * Hands over the loaded details of the planned tour.
     */
    public static void setPoi(DetailedTourOrPoi tour) {
        createContainer(tour);
    }
}
