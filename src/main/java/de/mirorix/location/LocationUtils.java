package de.mirorix.location;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import de.mirorix.objects.GPXWaypoint;
import de.mirorix.objects.RoutingAddress;
import de.mirorix.objects.TourOrPoi;

import java.util.Locale;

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
	 * @param address The address.
	 * @return A location at the coordinates of the address.
	 */
	public static Location toLocation(Address address) {
		Location location = new Location("Address");
		location.setLatitude(address.getLatitude());
		location.setLongitude(address.getLongitude());

		return location;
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

	public static Location toLocation(LatLng point) {
		Location location = new Location("Map");
		location.setLatitude(point.latitude);
		location.setLongitude(point.longitude);
		return location;
	}

	public static LatLng toLatLng(Address address) {
		return new LatLng(address.getLatitude(), address.getLongitude());
	}

	/**
	 * An address at the location, without a name; it is not resolved from the position.
	 */
	public static RoutingAddress toRoutingAddress(Location location) {
		RoutingAddress address = new RoutingAddress(Locale.getDefault());
		address.setLatitude(location.getLatitude());
		address.setLongitude(location.getLongitude());
		return address;
	}

}
