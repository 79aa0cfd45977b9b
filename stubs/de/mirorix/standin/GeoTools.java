// Stand-in for the app's content server (geometry part): distances, tracks and routes as the server computes them.
package de.mirorix.standin;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Geometry in the server's terms: points are [lon, lat, alt], a geometry text is "lon,lat[,alt]"
 * per point, separated by spaces, and distances are in meters.
 */
final class GeoTools {

    private static final double EARTH_RADIUS = 6371000.0;
    private static final Pattern TRACK_POINT = Pattern.compile(
            "<trkpt[^>]*?lat=\"([-0-9.]+)\"[^>]*?lon=\"([-0-9.]+)\"[^>]*?>(?:\\s*<ele>([-0-9.]+)</ele>)?");

    private GeoTools() {
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The length of the line through the points.
     */
    static double length(JsonArray points) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            JsonArray a = points.get(i - 1).getAsJsonArray();
            JsonArray b = points.get(i).getAsJsonArray();
            length += distance(a.get(1).getAsDouble(), a.get(0).getAsDouble(), b.get(1).getAsDouble(), b.get(0).getAsDouble());
        }
        return length;
    }

    /**
     * Ascent and descent in meters and the lowest and highest altitude of the points.
     */
    static double[] elevation(JsonArray points) {
        double ascent = 0;
        double descent = 0;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            JsonArray point = points.get(i).getAsJsonArray();
            double alt = point.size() > 2 ? point.get(2).getAsDouble() : 0;
            min = Math.min(min, alt);
            max = Math.max(max, alt);
            if (i > 0) {
                JsonArray previous = points.get(i - 1).getAsJsonArray();
                double delta = alt - (previous.size() > 2 ? previous.get(2).getAsDouble() : 0);
                if (delta > 0) {
                    ascent += delta;
                } else {
                    descent -= delta;
                }
            }
        }
        return points.size() == 0 ? new double[4] : new double[] {ascent, descent, min, max};
    }

    /**
     * Minutes to cover the meters at the speed in km/h.
     */
    static int minutes(double meters, double speed) {
        return speed > 0 ? (int) Math.round(meters / 1000.0 / speed * 60.0) : 0;
    }

    static String geometry(JsonArray points) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            JsonArray point = points.get(i).getAsJsonArray();
            if (i > 0) {
                text.append(' ');
            }
            text.append(format(point.get(0).getAsDouble())).append(',').append(format(point.get(1).getAsDouble()));
            if (point.size() > 2) {
                text.append(',').append(format(point.get(2).getAsDouble()));
            }
        }
        return text.toString();
    }

    static String format(double value) {
        return String.format(Locale.US, "%.6f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * The track points of a GPX document.
     */
    static JsonArray readGpx(String gpx) {
        JsonArray points = new JsonArray();
        Matcher matcher = TRACK_POINT.matcher(gpx);
        while (matcher.find()) {
            JsonArray point = new JsonArray();
            point.add(Double.parseDouble(matcher.group(2)));
            point.add(Double.parseDouble(matcher.group(1)));
            if (matcher.group(3) != null) {
                point.add(Double.parseDouble(matcher.group(3)));
            }
            points.add(point);
        }
        return points;
    }

    /**
     * A geometry text as points.
     */
    static JsonArray readGeometry(String text) {
        JsonArray points = new JsonArray();
        for (String point : text.trim().split("\\s+")) {
            JsonArray values = new JsonArray();
            for (String value : point.split(",")) {
                values.add(Double.parseDouble(value));
            }
            points.add(values);
        }
        return points;
    }

    /**
     * "lat,lon;lat,lon;..." as points.
     */
    static JsonArray readWaypoints(String text) {
        JsonArray points = new JsonArray();
        for (String waypoint : text.split(";")) {
            String[] parts = waypoint.split(",");
            if (parts.length >= 2) {
                JsonArray point = new JsonArray();
                point.add(Double.parseDouble(parts[1].trim()));
                point.add(Double.parseDouble(parts[0].trim()));
                points.add(point);
            }
        }
        return points;
    }

    /**
     * A bounding box "lon,lat lon,lat" as {minLon, minLat, maxLon, maxLat}; null for null.
     */
    static double[] bbox(String text) {
        if (text == null) {
            return null;
        }
        List<Double> lons = new ArrayList<>();
        List<Double> lats = new ArrayList<>();
        for (String corner : text.trim().split("\\s+")) {
            String[] parts = corner.split(",");
            lons.add(Double.parseDouble(parts[0]));
            lats.add(Double.parseDouble(parts[1]));
        }
        return new double[] {min(lons), min(lats), max(lons), max(lats)};
    }

    static boolean inBox(double[] box, double lat, double lon) {
        return lon >= box[0] && lat >= box[1] && lon <= box[2] && lat <= box[3];
    }

    private static double min(List<Double> values) {
        double min = Double.MAX_VALUE;
        for (double value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    private static double max(List<Double> values) {
        double max = -Double.MAX_VALUE;
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }
}
