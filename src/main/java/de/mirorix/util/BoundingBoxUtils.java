/*
 * Converts between point geometries, Location lists, a bounding-box center, a latitude/longitude
 * text and encoded polylines. toLocations is the parser that getCenter builds on, and decode
 * produces the same space-separated "lon,lat" form that toLocations reads.
 */
package de.mirorix.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads geometries written as "lon,lat[,alt[,time]]" points separated by spaces.
 */
public class BoundingBoxUtils {

    /**
     * Unreadable points are skipped; an altitude is kept where a point has one.
     */
    public static ArrayList<Location> toLocations(String geometry) {
        ArrayList<Location> locations = new ArrayList<Location>();
        if (geometry != null) {
            // Only the first three values of a point are read, so any time value is ignored. A
            // null or blank geometry yields an empty list.
            for (String point : geometry.trim().split("\\s+")) {
                String[] values = point.split(",");
                if (values.length >= 2) {
                    try {
                        Location location = new Location("geometry");
                        location.setLongitude(Double.parseDouble(values[0]));
                        location.setLatitude(Double.parseDouble(values[1]));
                        if (values.length > 2) {
                            location.setAltitude(Double.parseDouble(values[2]));
                        }
                        locations.add(location);
                    } catch (NumberFormatException e) {
                        // not a point
                    }
                }
            }
        }
        return locations;
    }

    /**
     * The center of the geometry's bounding box, or null without points.
     */
    public static LatLng getCenter(String geometry) {
        ArrayList<Location> locations = toLocations(geometry);
        if (locations.isEmpty()) {
            return null;
        }
        // The starting extremes lie beyond any valid coordinate, so the first point sets all four.
        // For example, points 8,47 and 10,49 give center latitude 48 and longitude 9.
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (Location location : locations) {
            minLat = Math.min(minLat, location.getLatitude());
            maxLat = Math.max(maxLat, location.getLatitude());
            minLon = Math.min(minLon, location.getLongitude());
            maxLon = Math.max(maxLon, location.getLongitude());
        }
        return new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
    }

    /**
     * The geometry with single spaces between its points, or null when it has none.
     */
    public static String normalizeTemplate(String geometry) {
        if (geometry == null || geometry.trim().length() == 0) {
            return null;
        }
        return geometry.trim().replaceAll("\\s+", " ");
    }

    /**
     * For example "47.500000,8.250000".
     */
    public static String toLatLngString(Location location) {
        return String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude());
    }

    /**
     * Turns a route in Google's encoded polyline format into a geometry.
     */
    public static String decode(String encoded) {
        StringBuilder geometry = new StringBuilder();
        int index = 0;
        int lat = 0;
        int lon = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            // Each point holds two varints, latitude then longitude. Every character minus 63
            // carries five bits, least significant first, and a set 0x20 bit means another
            // character follows.
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit marks a negative value. For example, result 3 gives ~1, that is
                // -2, and result 4 gives 2.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            // The values are deltas from the previous point, summed in units of 1e-5 degrees. The
            // output writes longitude first to match toLocations.
            lat += delta[0];
            lon += delta[1];
            if (geometry.length() > 0) {
                geometry.append(' ');
            }
            geometry.append(String.format(Locale.US, "%.5f,%.5f", lon / 1e5, lat / 1e5));
        }
        return geometry.toString();
    }
}
