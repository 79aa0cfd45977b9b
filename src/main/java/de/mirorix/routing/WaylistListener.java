package de.mirorix.routing;

import de.mirorix.bundles.Tour;

/**
 * The host of a waypoint list or of the route map.
 */
public interface WaylistListener {

    /**
     * The user asks to delete the waypoints; the host confirms first.
     */
    void requestDeleteWaypoints();

    /**
     * The user asks to compute the route of the waypoints again.
     */
    void onWaylistUpdated();

    /**
     * Opens the waypoint at position for editing; a position past the last adds one.
     */
    void editWaypoint(int position, Tour tour);
}
