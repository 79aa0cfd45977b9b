/*
 * Read-only holder with no setters: the ascent and descent totals are whole numbers, while the
 * lowest and highest altitudes can keep fractions.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Height data of a tour in meters.
 */
@OAModel
public class Elevation {
    private int ascent;
    private int descent;
    private double minAltitude;
    private double maxAltitude;

    public int getAscent() {
        return ascent;
    }

    public int getDescent() {
        return descent;
    }

    public double getMinAltitude() {
        return minAltitude;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }
}
