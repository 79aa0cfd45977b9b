package de.mirorix.routing;

import android.location.Address;

/**
 * A leg of a route: from one waypoint to the next.
 */
public class RoutingSegment {

    private final Address from;
    private final Address to;

    public RoutingSegment(Address from, Address to) {
        this.from = from;
        this.to = to;
    }

    public Address getFrom() {
        return from;
    }

    public Address getTo() {
        return to;
    }
}
