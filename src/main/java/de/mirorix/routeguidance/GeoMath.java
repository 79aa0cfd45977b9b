package de.mirorix.routeguidance;

import android.location.Location;

/**
 * Geometry on short distances, where the earth can be taken as flat around a point.
 */
final class GeoMath {

    private GeoMath() {
    }

    /**
     * Metres between the points; Float.MAX_VALUE when one of them is missing.
     */
    static float distance(final Location from, final Location to) {
        if (from == null || to == null) {
            return Float.MAX_VALUE;
        }
        return from.distanceTo(to);
    }

    /**
     * Degrees the direction changes at via, from -180 to 180; positive is a right turn.
     */
    static float turnAngle(final Location from, final Location via, final Location to) {
        float angle = via.bearingTo(to) - from.bearingTo(via);
        while (angle > 180) {
            angle -= 360;
        }
        while (angle <= -180) {
            angle += 360;
        }
        return angle;
    }

    /**
     * The point of the edge from p1 to p2 nearest to point.
     */
    static Location projectPoint(final Location point, final Location p1, final Location p2) {
        // metres per degree of longitude shrink with the cosine of the latitude
        final double scaleX = Math.cos(Math.toRadians(p1.getLatitude()));
        final double dx = (p2.getLongitude() - p1.getLongitude()) * scaleX;
        final double dy = p2.getLatitude() - p1.getLatitude();
        final double px = (point.getLongitude() - p1.getLongitude()) * scaleX;
        final double py = point.getLatitude() - p1.getLatitude();
        final double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared > 0 ? (px * dx + py * dy) / lengthSquared : 0;
        t = Math.max(0, Math.min(1, t));
        final Location projected = new Location("PROJECTED");
        projected.setLatitude(p1.getLatitude() + t * (p2.getLatitude() - p1.getLatitude()));
        projected.setLongitude(p1.getLongitude() + t * (p2.getLongitude() - p1.getLongitude()));
        return projected;
    }
}
