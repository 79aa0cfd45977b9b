/*
 * Turns a routing result into the points of its line, with the result's length and duration. The
 * geometry is split into "lng,lat" pairs, which are swapped into LatLng(lat, lng).
 */
package de.mirorix.maps;

import com.google.android.gms.maps.model.LatLng;

import de.mirorix.routing.RoutingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * An A-to-B route as the map shows it: its line, length in metres and duration in minutes.
 */
public class Route {
    private final List<LatLng> points = new ArrayList<>();
    private final double length;
    private final double duration;

    public Route(RoutingResult result) {
        // Trimming avoids an empty first token; "8.5,47.3 9.1" yields one point, and a non-numeric
        // part throws NumberFormatException.
        for (String pair : result.getGeometry().trim().split("\\s+")) {
            String[] coordinates = pair.split(",");
            if (coordinates.length >= 2) {
                points.add(new LatLng(Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0])));
            }
        }
        length = result.getLength();
        duration = result.getDuration();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public double getLength() {
        return length;
    }

    public double getDuration() {
        return duration;
    }
}
