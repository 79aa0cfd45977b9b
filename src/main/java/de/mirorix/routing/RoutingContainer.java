package de.mirorix.routing;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import de.mirorix.bundles.WayOptions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The waypoints of a route and its legs, leg i going from waypoint i to the next (from the last
 * back to the first on a round tour). A leg stays valid only while its two waypoints follow each
 * other, so any edit of the waypoints drops the legs it touches. The stored route is the whole
 * route as last saved; any edit drops it.
 */
public class RoutingContainer {

    private final List<Address> addresses;
    private final Map<Address, RoutingResult> legs = new IdentityHashMap<Address, RoutingResult>();
    private RoutingResult route;

    RoutingContainer(List<Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * The list of waypoints itself, e.g. for a container over it (fromTourPoints). Its legs stay
     * right after edits there; the stored route does not, see invalidate.
     */
    public List<Address> getAddresses() {
        return addresses;
    }

    public int size() {
        return addresses.size();
    }

    public Address getAddress(int index) {
        return addresses.get(index);
    }

    public void addAddress(Address address) {
        addresses.add(address);
        route = null;
    }

    public void setAddress(int index, Address address) {
        legs.remove(addresses.set(index, address));
        route = null;
    }

    public void removeAddress(int index) {
        legs.remove(addresses.remove(index));
        route = null;
    }

    /**
     * Removes all waypoints.
     */
    public void clear() {
        addresses.clear();
        clearLegs();
    }

    /**
     * Keeps only the first waypoint, to plan anew from there.
     */
    public void reset() {
        while (addresses.size() > 1) {
            addresses.remove(addresses.size() - 1);
        }
        clearLegs();
    }

    public void clearLegs() {
        legs.clear();
        route = null;
    }

    /**
     * The segment of leg index.
     */
    public RoutingSegment getWaypoint(int index) {
        return new RoutingSegment(addresses.get(index), addresses.get((index + 1) % addresses.size()));
    }

    /**
     * Null while the leg is not computed.
     */
    public RoutingResult getResult(int index) {
        RoutingResult leg = legs.get(addresses.get(index));
        if (leg != null && leg.getSegment().getTo() == addresses.get((index + 1) % addresses.size())) {
            return leg;
        }
        return null;
    }

    public void setResult(int index, RoutingResult result) {
        legs.put(addresses.get(index), result);
    }

    /**
     * The legs the route needs that are not computed with these options; the option flag asks
     * for a round tour.
     */
    public ArrayList<Integer> getMissingSegments(WayOptions options) {
        ArrayList<Integer> missing = new ArrayList<Integer>();
        int count = options.getOptionFlag() && size() > 1 ? size() : size() - 1;
        for (int i = 0; i < count; i++) {
            RoutingResult leg = getResult(i);
            if (leg == null || !leg.isComputedWith(options)) {
                missing.add(i);
            }
        }
        return missing;
    }

    /**
     * Whether a leg is computed.
     */
    public boolean hasRoute() {
        for (int i = 0; i < size(); i++) {
            if (getResult(i) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored route; null after an edit.
     */
    public RoutingResult getRoute() {
        return route;
    }

    /**
     * The computed legs as one route, in their order.
     */
    public RoutingResult joinLegs() {
        StringBuilder geometry = new StringBuilder();
        double length = 0;
        double duration = 0;
        for (int i = 0; i < size(); i++) {
            RoutingResult leg = getResult(i);
            if (leg != null) {
                geometry.append(geometry.length() > 0 ? " " : "").append(leg.getGeometry());
                length += leg.getLength();
                duration += leg.getDuration();
            }
        }
        return new RoutingResult(geometry.toString(), length, duration);
    }

    void setRoute(RoutingResult route) {
        this.route = route;
    }

    /**
     * Drops the stored route, e.g. after the waypoints were edited through another container.
     */
    public void invalidate() {
        route = null;
    }

    /**
     * The waypoints as locations, each with its name as the extra "title".
     */
    public List<Location> getLocations() {
        List<Location> locations = new ArrayList<Location>();
        for (Address address : addresses) {
            Location location = new Location("waypoint");
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
            Bundle extras = new Bundle();
            extras.putString("title", address.getFeatureName());
            location.setExtras(extras);
            locations.add(location);
        }
        return locations;
    }
}
