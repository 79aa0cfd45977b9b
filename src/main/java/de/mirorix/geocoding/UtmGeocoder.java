package de.mirorix.geocoding;

import android.location.Address;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UtmGeocoder implements Geocoder {

	@Override
	public List<Address> query(String input) {
		List<Address> addresses = new ArrayList<Address>();
		Address address;
		if((address = parseUtm(input)) != null) {
			addresses.add(address);
		}
		return addresses;
	}

	/**
	 * matches UTM coordinates.
	 *
	 * @param input query string
	 * @return address (not <code>null</code>) if input was UTM, otherwise <code>null</code>
	 */
	private static Address parseUtm(String input) {
		// Zone of one or two digits, a single band letter, then easting and northing in whole
		// metres, e.g. "32U 500000 5400000".
		final String PATTERN = "^\\s*(\\d{1,2})([a-zA-Z]{1})\\s*([0-9]+)\\s+([0-9]+)\\s*$";
		List<String> params = PatternMatcher.match(input, PATTERN);

		Address address = null;
		if(params.size() == 4) {
			int zone = Integer.parseInt(params.get(0));
			String band = params.get(1).toUpperCase(Locale.getDefault());
			int easting = Integer.parseInt(params.get(2));
			int northing = Integer.parseInt(params.get(3));
			// A band letter is always present here, so the hemisphere comes from the band and the
			// flag is ignored.
			Location location = toLatLon(zone, band, /* northernHemisphere = */false, easting, northing);

			address = new Address(Locale.getDefault());
			address.setFeatureName(String.format("%d%s %d %d", zone, band, easting, northing));
			address.setLatitude(location.getLatitude());
			address.setLongitude(location.getLongitude());
		}

		return address;
	}

	/**
	 * Converts UTM zone/easting/northing coordinate to latitude/longitude.
	 *
	 * @param   zone - UTM zone.
	 * @param   hemisphere - latitude band letter; bands C to M lie in the southern hemisphere.
	 * @param   north - whether the coordinate lies in the northern hemisphere, used if no band is given.
	 * @param   easting - Easting in metres from false origin.
	 * @param   northing - Northing in metres from false origin.
	 *
	 * @return   - latitude/longitude coordinate
	 */
	private static Location toLatLon(int zone, String hemisphere, boolean north, double easting, double northing) {
		// a and e2 are the ellipsoid's semi-major axis in metres and its squared eccentricity. k0
		// is the UTM central meridian scale factor.
		final double a = 6378137;
		final double k0 = .9996;

		final double e2 = 0.00669438;
		// Removes the 500000 m false easting, so a point on the central meridian has x = 0.
		final double x = easting - 500000;
		double y = northing;
		if(hemisphere != null) {
			// bands C to M lie in the southern hemisphere
			char band = hemisphere.charAt(0);
			// Southern bands carry a 10000000 m false northing, which is removed here so that y
			// becomes negative.
			if((band >= 'c' && band <= 'm') || (band >= 'C' && band <= 'M')) y -= 10000000;
		} else if(!north) {
			y -= 10000000;
		}

		// This is the zone's central meridian, e.g. zone 32 gives 31 * 6 - 180 + 3 = 9 degrees.
		double longitudeOrigin = (zone - 1) * 6 - 180 + 3;
		double eSqq = e2 / (1 - e2);

		double M = y / k0;
		double mu = M / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));

		double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
		double J1 = (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32);
		double J2 = (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32);
		double J3 = (151 * e1 * e1 * e1 / 96);

		double fp = mu + J1 * Math.sin(2 * mu) + J2 * Math.sin(4 * mu) + J3 * Math.sin(6 * mu);

		double eSin = Math.sqrt(1 - e2 * Math.sin(fp) * Math.sin(fp));
		double c1 = eSqq * Math.cos(fp) * Math.cos(fp);
		double t1 = Math.tan(fp) * Math.tan(fp);
		double r1 = a * (1 - e2) / Math.pow(1 - e2 * Math.sin(fp) * Math.sin(fp), 1.5);
		double n1 = a / eSin;
		double d = x / (n1 * k0);

		double latitude = fp - (n1 * Math.tan(fp) / r1) * (d * d / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * eSqq) * d * d * d * d / 24 + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * eSqq - 3 * c1 * c1) * d * d * d * d * d * d / 720);

		double longitude = (d - (1 + 2 * t1 + c1) * d * d * d / 6 + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * eSqq + 24 * t1 * t1) * d * d * d * d * d / 120) / Math.cos(fp);

		Location location = new Location("UTM");
		location.setLatitude(latitude * (180.0 / Math.PI));
		// With easting 500000, d is 0, so "32U 500000 5400000" lands exactly on longitude 9.
		location.setLongitude(longitudeOrigin + longitude * (180.0 / Math.PI));
		return location;
	}
}
