package com.app.convert;

/**
 * Converts between feet and meters.
 */
public class DistanceConverter {

    private static final double FEET_PER_METER = 3.28084;

    private static DistanceConverter instance = new DistanceConverter();

    public static DistanceConverter getInstance() {
        return instance;
    }

    public double metersToFeet(double meters) {
        return meters * FEET_PER_METER;
    }

    /**
     * The amount is in feet.
     */
    public double toMeters(double feet) {
        return feet / FEET_PER_METER;
    }
}
