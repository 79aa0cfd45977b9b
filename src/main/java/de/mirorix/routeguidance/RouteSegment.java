package de.mirorix.routeguidance;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of a route from one turn to the next, as a line of points.
 */
public class RouteSegment {

    private final List<Location> points = new ArrayList<>();
    private RouteSegment previous;

    void addPoint(final Location point) {
        points.add(point);
    }

    public List<Location> getPoints() {
        return points;
    }

    public Location getStartPoint() {
        return points.get(0);
    }

    public Location getEndPoint() {
        return points.get(points.size() - 1);
    }

    void setPrevious(final RouteSegment previous) {
        this.previous = previous;
    }

    /**
     * Metres along the line.
     */
    public float getLength() {
        float length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += points.get(i - 1).distanceTo(points.get(i));
        }
        return length;
    }

    /**
     * Metres from the location to the nearest point of the line.
     */
    public float distanceTo(final Location location) {
        if (points.size() == 1) {
            return location.distanceTo(points.get(0));
        }
        float min = Float.MAX_VALUE;
        for (int i = 1; i < points.size(); i++) {
            min = Math.min(min, location.distanceTo(GeoMath.projectPoint(location, points.get(i - 1), points.get(i))));
        }
        return min;
    }
}
