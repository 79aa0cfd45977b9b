package de.mirorix.location;

import android.location.Location;

import de.mirorix.objects.GPXWaypoint;
import de.mirorix.objects.TourOrPoi;

public abstract class LocationUtils {

	/**
	 * @param dest The waypoint.
	 * @return A location containing the coordinates of the waypoint.
	 */
	public static Location toLocation(GPXWaypoint dest) {
		Location orig = new Location("Waypoint");
		orig.setLatitude(dest.getLatitude());
		orig.setLongitude(dest.getLongitude());

		return orig;
	}

	/**
	 * @param poi
	 * @return the distance between the geolocation and this point
	 */
	public static float distanceToPoi(TourOrPoi poi) {
		// Stays Float.MAX_VALUE, larger than any real distance, when no location is known or the
		// POI has no coordinates.
		float distance = Float.MAX_VALUE;
		Location location = LocationTracker.getInstance().getLocation();
		// A POI at exactly 0/0 is treated as having no coordinates.
		if (location != null && (poi.getLongitude() != 0 || poi.getLatitude() != 0)) {
			Location tmp = new Location("tmp");
			tmp.setLongitude(poi.getLongitude());
			tmp.setLatitude(poi.getLatitude());
			distance = location.distanceTo(tmp);
		}
		return distance;
	}

}
