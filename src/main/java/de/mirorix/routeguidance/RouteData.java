package de.mirorix.routeguidance;

import de.mirorix.framework.OAModel;

import java.util.List;

/**
 * A route as the server describes it: its line ("lon,lat" pairs split by spaces), its length in
 * metres and, if known, its crossings.
 */
@OAModel
public class RouteData {

    private String geometry;
    private double length;
    private List<Crossing> crossings;

    public String getGeometry() {
        return geometry;
    }

    public double getLength() {
        return length;
    }

    /**
     * Null when the server gave no crossings.
     */
    public List<Crossing> getCrossings() {
        return crossings;
    }
}
