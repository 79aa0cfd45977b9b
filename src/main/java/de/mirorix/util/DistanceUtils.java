package de.mirorix.util;

public class DistanceUtils {

    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }
}
