package de.mirorix.geocoding;

import android.content.Context;
import android.location.Address;

import de.mirorix.format.CoordinateFormatter;
import de.mirorix.location.UtmCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoordinateGeocoder implements Geocoder {
	private CoordinateFormatter resolver;

	CoordinateGeocoder(Context context) {
		resolver = CoordinateFormatter.create(context);
	}

	public static Geocoder create(Context context) {
		return new CoordinateGeocoder(context);
	}

	@Override
	public List<Address> query(String input) {
		List<Address> addresses = new ArrayList<Address>();
		Address address;
		if((address = parseCoordinates(input)) != null) {
			addresses.add(address);
		}
		return addresses;
	}

	/**
	 * matches decimal coordinates, each optionally with a hemisphere letter (N, S, O, E, W) before or after it.
	 *
	 * @param input query string
	 * @return address (not <code>null</code>) if input is a coordinate, otherwise <code>null</code>
	 */
	private Address parseCoordinates(String input) {
		final String DIGITS = "[-0-9.,]+";
		final String DIGITS_WITH_DELIM = "(" + DIGITS + ")\\s*";
		// For each of the two values, the groups are hemisphere prefix, number and hemisphere
		// suffix. "o" is handled like "e" for east.
		final String PATTERN = "^\\s*([NnSsOoEeWw]?)\\s*" + DIGITS_WITH_DELIM + "([NnSsOoEeWw]?)[\\s,]+([NnSsOoEeWw]?)\\s*" + DIGITS_WITH_DELIM + "([NnSsOoEeWw]?)\\s*$";
		List<String> params = PatternMatcher.match(input, PATTERN);

		// Commas become dots so that decimal commas parse, e.g. "47,5" gives 47.5. Anything
		// parseDouble rejects, like "1.2.3", ends in null.
		if(params.size() == 6) {

			// parse coordinates
			String latString = params.get(1).replaceAll(",", ".");
			String lonString = params.get(4).replaceAll(",", ".");
			double lat;
			double lon;
			try {
				lat = Double.parseDouble(latString);
				lon = Double.parseDouble(lonString);

				// parse hemisphere prefix and suffix
				String latPrefix = params.get(0);
				// For each value, a prefix takes precedence over a suffix.
				if(latPrefix.isEmpty()) latPrefix = params.get(2);
				latPrefix = latPrefix.toLowerCase(Locale.getDefault());
				String lonPrefix = params.get(3).toLowerCase(Locale.getDefault());
				if(lonPrefix.isEmpty()) lonPrefix = params.get(5);
				lonPrefix = lonPrefix.toLowerCase(Locale.getDefault());

				// check for swapped digits
				final String swap = "o";
				// If the first value carries an east or west letter, the two values are swapped,
				// e.g. "E 11.5 N 47.2" gives lat 47.2 and lon 11.5.
				if(latPrefix.equals(swap) || latPrefix.equals("e") || latPrefix.equals("w")) {
					// swap digits
					double temp = lat;
					lat = lon;
					lon = temp;

					// swap prefixes
					String temp2 = latPrefix;
					latPrefix = lonPrefix;
					lonPrefix = temp2;
				}

				// adjust latitude, if necessary
				if(!latPrefix.isEmpty()) {
					// Only positive values are flipped, so "-33 S" stays -33 rather than turning
					// positive.
					if(latPrefix.equals("s")) {
						if(lat > 0) lat = -lat;
					}
				}

				// adjust longitude, if necessary
				if(!lonPrefix.isEmpty()) {
					if(lonPrefix.equals("w")) {
						if(lon > 0) lon = -lon;
					}
				}

				// check bounds
				if(UtmCoordinate.isValidLatitude(lat) && UtmCoordinate.isValidLongitude(lon)) {
					Address address = new Address(Locale.getDefault());
					address.setFeatureName(resolver.formatCoordinates(lat, lon));
					address.setLatitude(lat);
					address.setLongitude(lon);
					return address;
				}

			} catch(NumberFormatException e) {
				e.printStackTrace();
			}

		}

		return null;
	}

}
