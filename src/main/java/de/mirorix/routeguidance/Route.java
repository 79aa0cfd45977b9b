/*
 * Splits a route's geometry into linked segments at its turn points. The constructor parses the
 * points, takes crossings from the route data or detects sharp turns, snaps them to the line and
 * sorts them, then drops weak ones and cuts the points between the snapped crossings. findSegment
 * matches a location to one of these segments.
 */
package de.mirorix.routeguidance;

import android.location.Location;

import de.mirorix.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Route {

    private List<RouteSegment> segments;
    private double length;
    public Route(final RouteData routeData) {

        final List<Location> points = parseGeometry(routeData.getGeometry());
        final List<Route$IndexedLocation> turns = toIndexedCrossings(routeData.getCrossings(), points);

        // Must run before filtering, because filtering uses the segment indexes and the sorted
        // order that snapping sets.
        snapCrossings(points, turns);

        final List<Route$IndexedLocation> finalTurns = filterCrossings(turns);
        segments = buildSegments(points, finalTurns);
        length = routeData.getLength();
    }

    public double getLength() {
        return length;
    }

    public List<Location> getPoints() {
        final List<Location> result = new ArrayList<>();
        // Each segment starts where the previous one ends, so only the first start point is added.
        // The list is never empty: both branches of buildSegments add a segment.
        result.add(segments.get(0).getStartPoint());
        for (final RouteSegment segment : segments) {
            result.add(segment.getEndPoint());
        }
        return result;
    }

    public RouteSegment findSegment(final Location location) {

        RouteSegment result = null;
        float minDist = Float.MAX_VALUE;

        // earlier segments win unless they are more than 25 further away
        for (int i = segments.size() - 1; i >= 0; i--) {
            final RouteSegment segment = segments.get(i);
            final float dist = segment.distanceTo(location);
            if (dist <= minDist || dist - minDist < 25) {
                result = segment;
                minDist = Math.min(minDist, dist);
            }
        }

        return result;
    }

    private static List<Location> parseGeometry(final String geometry) {

        final List<Location> points = new ArrayList<>();
        // Points are space-separated "lon,lat" pairs; a pair with no second value or with a
        // non-number throws.
        for (final String coord : geometry.split(" ")) {
            final String[] split = coord.split(",");
            final Location l = new Location("GEOMETRY");
            l.setLatitude(Double.valueOf(split[1]));
            l.setLongitude(Double.valueOf(split[0]));
            points.add(l);
        }

        return points;
    }

    private static List<Route$IndexedLocation> toIndexedCrossings(final List<Crossing> crossings, final List<Location> points) {
        List<Route$IndexedLocation> turns;
        // Only a null list triggers turn detection; an empty crossing list gives no turns and so a
        // single segment.
        if (crossings == null) {
            turns = findTurns(points);
        } else {
            turns = new ArrayList<>();
            for (final Crossing turn : crossings) {
                turns.add(new Route$IndexedLocation(turn.getLocation()));
            }
        }
        return turns;
    }

    private static List<Route$IndexedLocation> findTurns(final List<Location> points) {

        final List<Route$IndexedLocation> turns = new ArrayList<>();

        // The end points have no neighbour on one side, so they are skipped. A vertex is a turn
        // when its angle exceeds 30 either way: 45 or -45 counts, 30 does not.
        for (int i = 1; i < points.size() - 1; i++) {
            final float turnAngle = GeoMath.turnAngle(points.get(i - 1), points.get(i), points.get(i + 1));
            if (turnAngle > 30 || turnAngle < -30) {
                turns.add(new Route$IndexedLocation(points.get(i)));
            }
        }

        return turns;
    }

    private static void snapCrossings(final List<Location> points, final List<Route$IndexedLocation> turns) {

        for (int j = 0; j < points.size() - 1; j++) {
            final Location p1 = points.get(j);
            final Location p2 = points.get(j + 1);
            for (int i = 0; i < turns.size(); i++) {
                turns.get(i).updateSnap(j, p1, p2);
            }
        }

        Collections.sort(turns);
    }

    private static List<Route$IndexedLocation> filterCrossings(final List<Route$IndexedLocation> turns) {

        final List<Route$IndexedLocation> result = new ArrayList<>();
        Route$IndexedLocation p2 = null;
        // A sliding window over the sorted turns: p3 is the candidate, p2 the turn before it and
        // p4 the turn after it; p2 and p4 are null at the ends.
        Route$IndexedLocation p3 = turns.size() > 0 ? turns.get(0) : null;
        Route$IndexedLocation p4 = null;

        for (int i = 0; i < turns.size(); i++) {
            p4 = i < turns.size() - 1 ? turns.get(i + 1) : null;

            if (p3 != null) {

                final float p1p2Dist = GeoMath.distance(p2, p3);
                final float p3p4Dist = GeoMath.distance(p3, p4);

                float turnAngle = 90;
                if (p2 != null && p4 != null) {
                    turnAngle = GeoMath.turnAngle(p2, p3, p4);
                }

                // Skipped when the candidate shares its predecessor's segment, lies 5 or less from
                // it, or when both neighbours are within 20 and the angle is at most 1. Example:
                // neighbours at 15 and 18 with angle 0.5 skip it; angle 10 keeps it.
                if (p2 != null && p3.getSegmentIndex() == p2.getSegmentIndex() || !(p1p2Dist > 5)
                        || !(p1p2Dist > 20) && !(p3p4Dist > 20) && !(Math.abs(turnAngle) > 1)) {
                    Logger.warn(Route.class, "skipped crossing: " + p3);
                } else {
                    result.add(p3);
                }
            }

            // p2 moves on even past a skipped turn, so each check uses the previous sorted turn,
            // not the previous kept one.
            p2 = p3;
            p3 = p4;
        }

        return result;
    }

    private static List<RouteSegment> buildSegments(final List<Location> points, final List<Route$IndexedLocation> turns) {

        RouteSegment prevSegment;
        final List<RouteSegment> segments = new ArrayList<>();

        if (turns.size() == 0) {
            // single segment without turn points
            final RouteSegment firstSegment = new RouteSegment();
            for (int i = 0; i < points.size(); i++) {
                firstSegment.addPoint(points.get(i));
            }
            segments.add(firstSegment);
        } else {

            // first segment
            prevSegment = new RouteSegment();
            prevSegment.addPoint(points.get(0));
            // A turn snapped between points 3 and 4 has index 4, so points 0 to 3, then the
            // snapped location, form the first segment.
            for (int i = 1; i < turns.get(0).getSegmentIndex(); i++) {
                prevSegment.addPoint(points.get(i));
            }
            prevSegment.addPoint(turns.get(0).getSnappedLocation());

            // A first segment of two points and length 10 or less is not added, yet it still
            // becomes the previous segment of the next one.
            if (prevSegment.getPoints().size() > 2 || prevSegment.getLength() > 10) {
                segments.add(prevSegment);
            }

            // intermediate segments
            for (int i = 0; i < turns.size() - 1; i++) {
                final RouteSegment currentSegment = new RouteSegment();
                currentSegment.addPoint(turns.get(i).getSnappedLocation());
                // Adds the points from this turn's index up to the next turn's index; two turns
                // with the same index give a segment of only their two snapped locations.
                for (int j = turns.get(i).getSegmentIndex(); j < turns.get(i + 1).getSegmentIndex(); j++) {
                    currentSegment.addPoint(points.get(j));
                }
                currentSegment.addPoint(turns.get(i + 1).getSnappedLocation());
                currentSegment.setPrevious(prevSegment);
                segments.add(currentSegment);
                prevSegment = currentSegment;
            }

            // last segment
            final RouteSegment lastSegment = new RouteSegment();
            lastSegment.addPoint(turns.get(turns.size() - 1).getSnappedLocation());
            // Runs from the last snapped location through the remaining points to the route's end,
            // and is always added.
            for (int i = turns.get(turns.size() - 1).getSegmentIndex(); i < points.size(); i++) {
                lastSegment.addPoint(points.get(i));
            }
            lastSegment.setPrevious(prevSegment);
            segments.add(lastSegment);
        }

        return segments;
    }

}
