/*
 * A location that records its nearest point on a polyline, the index after the segment it snapped
 * to and its snap distance, so that crossings can be sorted in route order.
 */
package de.mirorix.routeguidance;

import android.location.Location;
import android.support.annotation.NonNull;

class Route$IndexedLocation extends Location implements Comparable {

    private int segmentIndex;
    private Location snappedLocation;
    private float snapDistance;
    @Override
    public int compareTo(@NonNull final Object another) {
        return compareAlongRoute((Route$IndexedLocation) another);
    }

    public Route$IndexedLocation(final Location l) {
        super("INDEXED");
        super.set(l);
        segmentIndex = -1;
        snapDistance = Float.MAX_VALUE;
    }

    /**
     * Meant to be called for each segment in turn. With <=, a later segment at an equal distance
     * wins. Example: 3 to the projection and 4 to p2 snaps straight to p2, and the snap distance
     * becomes 0.
     */
    public void updateSnap(final int segmentIndex, final Location p1, final Location p2) {
        final Location proj = GeoMath.projectPoint(this, p1, p2);
        final float distance = GeoMath.distance(this, proj);
        if (distance <= snapDistance) {
            snapDistance = distance;
            this.snappedLocation = proj;
            this.segmentIndex = segmentIndex + 1;
            final float distFollow = GeoMath.distance(this, p2);
            // snap to the following point if it is close enough
            if (distance < distFollow && distFollow < 5) {
                this.snappedLocation = p2;
                snapDistance = 0;
            }

        }
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public Location getSnappedLocation() {
        return snappedLocation;
    }

    /**
     * Sorts by segment index, then by snap distance; an index of -1 means the location never
     * snapped, so it sorts first.
     */
    public int compareAlongRoute(@NonNull final Route$IndexedLocation op) {
        if (segmentIndex < op.segmentIndex) {
            return -1;
        } else if (segmentIndex == op.segmentIndex) {
            return Float.compare(snapDistance, op.snapDistance);
        } else {
            return 1;
        }
    }

}
