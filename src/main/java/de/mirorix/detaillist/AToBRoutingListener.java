package de.mirorix.detaillist;

import de.mirorix.maps.Route;
import de.mirorix.maps.RouteMarker;

/**
 * The host of a RoutingFragment: shows its start and end markers and the route between them.
 */
public interface AToBRoutingListener {

    /**
     * Index 0 is the start (A), index 1 the end (B); either may be null.
     */
    void onMarkersChanged(RouteMarker[] markers);

    /**
     * Null when there is no route.
     */
    void onRouteChanged(Route route);

    void onBusyChanged(boolean busy);
}
