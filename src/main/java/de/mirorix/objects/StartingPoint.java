/*
 * Latitude and longitude of a tour's start, held as doubles and exposed read-only through getters.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Where a tour starts.
 */
@OAModel
public class StartingPoint {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
