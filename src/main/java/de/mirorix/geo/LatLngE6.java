/*
 * Stores a coordinate as two ints rounded to micro degrees. equals and hashCode compare only these
 * ints, so points closer than about half a micro degree share one key in hash sets and maps.
 */
package de.mirorix.geo;

/**
 * A position in whole micro degrees (degrees times 1E6), so that equal positions compare equal.
 */
public class LatLngE6 {
    private final int latitudeE6;
    private final int longitudeE6;

    public LatLngE6(double latitude, double longitude) {
        // For example, 49.2345674 becomes 49234567.4 and rounds to 49234567.
        this.latitudeE6 = (int) Math.round(latitude * 1E6);
        this.longitudeE6 = (int) Math.round(longitude * 1E6);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LatLngE6)) {
            return false;
        }
        final LatLngE6 other = (LatLngE6) obj;
        return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6;
    }

    @Override
    public int hashCode() {
        // The hash combines both fields with the usual factor of 31, and it agrees with equals
        // because it uses the same two ints.
        return 31 * latitudeE6 + longitudeE6;
    }
}
