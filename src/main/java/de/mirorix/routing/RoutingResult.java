package de.mirorix.routing;

import de.mirorix.bundles.WayOptions;
import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A computed route: its line as "lon,lat[,alt]" points split by spaces, its length in metres and
 * its duration in minutes. A leg also knows its segment and the speed and way type it was
 * computed for.
 */
@OAModel
public class RoutingResult {

    private String geometry;
    private double length;
    private double duration;
    private transient RoutingSegment segment;
    private transient float speed;
    private transient WayType wayType;

    private RoutingResult() {
    }

    RoutingResult(String geometry, double length, double duration) {
        this.geometry = geometry;
        this.length = length;
        this.duration = duration;
    }

    public String getGeometry() {
        return geometry;
    }

    public double getLength() {
        return length;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * The line in Google's encoded polyline format.
     */
    public String getEncodedPolylineString() {
        List<double[]> points = new ArrayList<double[]>();
        WaypointMapSource.addPoints(geometry, points);
        return WaypointMapSource.encode(points);
    }

    RoutingSegment getSegment() {
        return segment;
    }

    void setComputed(RoutingSegment segment, WayOptions options) {
        this.segment = segment;
        this.speed = options.getSpeed();
        this.wayType = options.getRoutingMode();
    }

    boolean isComputedWith(WayOptions options) {
        return speed == options.getSpeed() && wayType == options.getRoutingMode();
    }
}
