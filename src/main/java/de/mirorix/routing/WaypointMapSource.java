package de.mirorix.routing;

import android.location.Location;

import de.mirorix.util.BoundingBoxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics and line of a planned route, joined from the computed legs of its routing container.
 * Legs without a result are left out. Each leg gives its line as "lon,lat[,alt]" points separated
 * by spaces, and its duration in minutes.
 */
public class WaypointMapSource {

    private final List<double[]> points = new ArrayList<double[]>();
    private double duration;

    public WaypointMapSource(RoutingContainer container) {
        for (int i = 0; i < container.size(); i++) {
            final RoutingResult leg = container.getResult(i);
            if (leg != null) {
                duration += leg.getDuration();
                addPoints(leg.getGeometry(), points);
            }
        }
    }

    /**
     * Points that do not parse are skipped; a missing altitude is NaN.
     */
    static void addPoints(String geometry, List<double[]> points) {
        for (Location point : BoundingBoxUtils.toLocations(geometry)) {
            points.add(new double[]{point.getLatitude(), point.getLongitude(), point.hasAltitude() ? point.getAltitude() : Double.NaN});
        }
    }

    /**
     * Metres along the line from the first point to each point.
     */
    public double[] getDistanceValues() {
        final double[] distances = new double[points.size()];
        final float[] result = new float[1];
        for (int i = 1; i < points.size(); i++) {
            final double[] from = points.get(i - 1);
            final double[] to = points.get(i);
            Location.distanceBetween(from[0], from[1], to[0], to[1], result);
            distances[i] = distances[i - 1] + result[0];
        }
        return distances;
    }

    /**
     * Altitude of each point in metres; NaN where a point has none.
     */
    public double[] getElevationValues() {
        final double[] elevations = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            elevations[i] = points.get(i)[2];
        }
        return elevations;
    }

    public boolean hasElevation() {
        for (double[] point : points) {
            if (!Double.isNaN(point[2])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Length in metres.
     */
    public double getDistance() {
        final double[] distances = getDistanceValues();
        return distances.length > 0 ? distances[distances.length - 1] : 0;
    }

    /**
     * Duration in minutes.
     */
    public double getDuration() {
        return duration;
    }

    /**
     * Kilometres per hour; 0 without a duration.
     */
    public double getAverageSpeed() {
        return duration > 0 ? (getDistance() / 1000.0) / (duration / 60.0) : 0;
    }

    /**
     * Metres climbed, summed over the rises between points with an altitude.
     */
    public double getAscent() {
        return sumAltitudeChanges(true);
    }

    /**
     * Metres descended, as a positive number.
     */
    public double getDescent() {
        return sumAltitudeChanges(false);
    }

    private double sumAltitudeChanges(boolean up) {
        double sum = 0;
        double previous = Double.NaN;
        for (double[] point : points) {
            if (!Double.isNaN(point[2])) {
                if (!Double.isNaN(previous)) {
                    final double change = point[2] - previous;
                    if (up ? change > 0 : change < 0) {
                        sum += Math.abs(change);
                    }
                }
                previous = point[2];
            }
        }
        return sum;
    }

    /**
     * Lowest altitude in metres; 0 without elevation.
     */
    public double getAltitudeMin() {
        double min = Double.NaN;
        for (double[] point : points) {
            if (!Double.isNaN(point[2]) && (Double.isNaN(min) || point[2] < min)) {
                min = point[2];
            }
        }
        return Double.isNaN(min) ? 0 : min;
    }

    /**
     * Highest altitude in metres; 0 without elevation.
     */
    public double getAltitudeMax() {
        double max = Double.NaN;
        for (double[] point : points) {
            if (!Double.isNaN(point[2]) && (Double.isNaN(max) || point[2] > max)) {
                max = point[2];
            }
        }
        return Double.isNaN(max) ? 0 : max;
    }

    /**
     * The whole line in Google's encoded polyline format (latitude, longitude, five decimals);
     * empty without points.
     */
    public String getEncodedPolyline() {
        return encode(points);
    }

    static String encode(List<double[]> points) {
        final StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (double[] point : points) {
            final long lat = Math.round(point[0] * 1e5);
            final long lon = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, encoded);
            encodeValue(lon - lastLon, encoded);
            lastLat = lat;
            lastLon = lon;
        }
        return encoded.toString();
    }

    private static void encodeValue(long value, StringBuilder encoded) {
        long rest = value < 0 ? ~(value << 1) : value << 1;
        while (rest >= 0x20) {
            encoded.append((char) ((0x20 | (rest & 0x1f)) + 63));
            rest >>= 5;
        }
        encoded.append((char) (rest + 63));
    }
}
