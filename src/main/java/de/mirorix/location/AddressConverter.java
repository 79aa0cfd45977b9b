/*
 * Converts between points of interest, Address objects and Location objects by copying latitude
 * and longitude. A POI's id travels in the Address extras under the key "poiId", so an Address
 * made by poiToAddress can be traced back with getPoiId. The two Location/Address converters
 * return null for null input.
 */
package de.mirorix.location;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import de.mirorix.objects.TourOrPoi;

import java.util.Locale;

/**
 * Convert between TourOrPoi and Address objects. 
 *
 */
public final class AddressConverter {

	public static Address poiToAddress(TourOrPoi poi) {
		Address address = new Address(Locale.getDefault());
		address.setLatitude(poi.getLatitude());
		address.setLongitude(poi.getLongitude());
		// Tours get only coordinates; feature name and POI id are set for single points only.
		if (!poi.isTour()) {
			address.setFeatureName(poi.getTitle());
			setPoiId(address, poi.getId());
		}
		return address;
	}
	
	public static Location addressToLocation(Address address) {
		Location location = null;
		if (address != null) {
			location = new Location("address");
			location.setLatitude(address.getLatitude());
			location.setLongitude(address.getLongitude());
		}
		return location;
	}

	public static Address locationToAddress(Location location) {
		Address address = null;
		if (location != null) {
			address = new Address(Locale.getDefault());
			address.setLatitude(location.getLatitude());
			address.setLongitude(location.getLongitude());
		}
		return address;
	}

	/**
	 * The address must be non-null; the result is null when it has no extras or no "poiId" entry.
	 */
	public static String getPoiId(Address address) {
		String id = null;
		if (address.getExtras() != null) {
			id = address.getExtras().getString("poiId");
		}
		return id;
	}
	
	/**
	 * Replaces the whole extras bundle, so any extras the address already had are dropped.
	 */
	public static void setPoiId(Address address, String id) {
		Bundle bundle = new Bundle();
		bundle.putString("poiId", id);
		address.setExtras(bundle);
	}
}
