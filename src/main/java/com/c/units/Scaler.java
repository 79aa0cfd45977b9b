/*
 * Decides whether a distance is shown in a base unit or in a unit scaleFactor times larger, and
 * builds the matching Measurement. The base unit gets whole numbers and the scaled unit gets one
 * decimal.
 */
package com.c.units;

public class Scaler {

    private double scaleFactor;
    private UnitNames baseUnit;
    private UnitNames scaledUnit;

    protected Scaler(double scaleFactor, UnitNames baseUnit, UnitNames scaledUnit) {
        this.scaleFactor = scaleFactor;
        this.baseUnit = baseUnit;
        this.scaledUnit = scaledUnit;
    }


    public static Scaler metric() {
        return new Scaler(1000, UnitNames.meters(), UnitNames.kilometers());
    }

    public static Scaler imperial() {
        return new Scaler(5280, UnitNames.feet(), UnitNames.miles());
    }

    public Measurement scale(ScaleMode scaleMode, double amount) {
        // The threshold test uses the rounded amount, but the divided value is not rounded. For
        // example, metric SCALE_DOWN_WHEN_NECESSARY with 999.6 m rounds to 1000, passes the test,
        // and yields 0.9996 km.
        return shouldScale(scaleMode, Math.round(amount)) ?
                new Measurement(amount / scaleFactor, "%.1f", scaledUnit) :
                new Measurement(amount, "%.0f", baseUnit);
    }

    private boolean shouldScale(ScaleMode scaleMode, double amount) {
        boolean shouldScale = false;
        // NEVER_SCALE_DOWN matches no case and stays false.
        switch (scaleMode) {
            case ALWAYS_SCALE_DOWN:
                shouldScale = true;
                break;
            case SCALE_DOWN_WHEN_NECESSARY:
            case MAP_SCALE:
                shouldScale = amount >= scaleThreshold(scaleMode);
                break;
        }
        return shouldScale;
    }

    private double scaleThreshold(ScaleMode scaleMode) {
        double threshold;
        switch (scaleMode) {
            case MAP_SCALE:
                // MAP_SCALE waits for ten larger units, for example 10000 m in metric or 52800 ft
                // in imperial.
                threshold = scaleFactor * 10;
                break;
            default:
                threshold = scaleFactor;
                break;
        }
        return threshold;
    }
}
