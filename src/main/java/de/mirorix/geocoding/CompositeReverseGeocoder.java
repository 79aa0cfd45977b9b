package de.mirorix.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import de.mirorix.location.LocationUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The composite geocoder iterates over a number of geocoders to resolve a coordinate to a human readable address. The
 * order defines the priority and considers the accuracy of the returned result.
 */
public class CompositeReverseGeocoder implements ReverseGeocoder {

	private ArrayList<ReverseGeocoder> geocoders = new ArrayList<>();

	public CompositeReverseGeocoder(Context context) {
		geocoders.add(new GoogleGeocoder(context));
		geocoders.add(new NominatimGeocoder());
		geocoders.add(new NearbyPoiGeocoder(context));
		geocoders.add(new CoordinateReverseGeocoder(context));
	}

	@Override
	public Address geocode(Location location) {
		Address result = null;
		Iterator<ReverseGeocoder> iterator = geocoders.iterator();
		while (!isAccurate(result, location) && iterator.hasNext()) {
			result = iterator.next().geocode(location);
		}
		return result;
	}

	private static boolean isAccurate(Address address, Location location) {
		boolean result = false;
		if (address != null) {
			result = LocationUtils.toLocation(address).distanceTo(location) <= 50.0F;
			if (address.getFeatureName() != null && address.getFeatureName().startsWith("Unnamed ")) {
				result = false;
			}

		}
		return result;
	}
}
