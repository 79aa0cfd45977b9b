package de.mirorix.sort;

/**
 * A thing for which we know the latitude and longitude.
 */
public interface Positioned {
    /**
     * DistanceComparator reads a zero in either coordinate as an unknown position.
     */
    double getLatitude();

    double getLongitude();
}
