package de.mirorix.sort;

import android.location.Location;

import de.mirorix.location.LocationTracker;

import java.util.Comparator;

/**
 * Calculate the distance between a {@link Positioned} and a reference Location.
 */
public class DistanceComparator<T extends Positioned> implements Comparator {

    /**
     * When null, every pair compares equal, so a stable sort keeps the input order.
     */
    private Location referenceLocation = null;
    /**
     * Both scratch objects are reused for every comparison instead of allocating two Locations per
     * call, so one instance must not be shared between threads.
     */
    private Location scratchA; // scratch location object
    private Location scratchB; // scratch location object

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDistance((T) lhs, (T) rhs);
    }

    /**
     * Compare two {@link Positioned} objects by their distance to a given
     * location.
     * 
     * @param referenceLocation
     *            The location for which we are measuring the distance.
     */
    public DistanceComparator(Location referenceLocation) {
        this.referenceLocation = referenceLocation;
        scratchA = new Location("Temporary1");
        scratchB = new Location("Temporary2");
    }

    /**
     * Create an instance based on the user's current location.
     */
    public static <T extends Positioned> DistanceComparator<T> forCurrentLocation() {
        return new DistanceComparator<T>(LocationTracker.getInstance().getLocation());
    }

    public int compareDistance(T lhs, T rhs) {
        if (referenceLocation == null)
            return 0;

        double lhsLat = lhs.getLatitude();
        double lhsLon = lhs.getLongitude();
        double rhsLat = rhs.getLatitude();
        double rhsLon = rhs.getLongitude();
        // A latitude or longitude of exactly 0 counts as no position. Two items without a position
        // compare equal.
        if ((lhsLat == 0 || lhsLon == 0) && (rhsLat == 0 || rhsLon == 0)) {
            return 0;
        }
        if (lhsLat == 0 || lhsLon == 0) {// entries without position go last
            return 1;
        }
        if (rhsLat == 0 || rhsLon == 0) {
            return -1;
        }

        scratchA.setLatitude(lhsLat);
        scratchA.setLongitude(lhsLon);
        scratchB.setLatitude(rhsLat);
        scratchB.setLongitude(rhsLon);
        float distA = referenceLocation.distanceTo(scratchA);
        float distB = referenceLocation.distanceTo(scratchB);
        return (Float.valueOf(distA).compareTo(Float.valueOf(distB)));
    }
}
