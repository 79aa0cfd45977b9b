package de.mirorix.location;

import android.content.Context;

import de.mirorix.util.AngleNames;
import de.mirorix.util.AngleNamesFactory;
import de.mirorix.util.CompassDirection;

import java.util.Locale;

/**
 * UTM position together with the original lat/lon, all computed once in the constructor.
 */
public class UtmCoordinate {

	private double northing, easting;
	private int zone;
	private String band;
	private double latitude, longitude;

	/**
	 * Converts a latitude/longitude pair to x and y coordinates in the Universal Transverse Mercator projection.
	 * <p>
	 * Longitude values beyond [-180..+180] are allowed by roll-over (eg 181 -> -179).
	 *
	 * @param lat
	 *            Latitude (in degrees).
	 * @param lon
	 *            Longitude (in degrees).
	 */
	public UtmCoordinate(double lat, double lon) {

		this.latitude = lat;
		this.longitude = lon;

		// Shift long to range [-180, +180] value to prevent overflow
		double smLon = this.longitude + 180 - Math.floor((this.longitude + 180) / 360) * 360 - 180;

		// The zone must be set before computeProjection, which reads it for the central meridian.
		this.zone = computeZone(lat, smLon);
		this.band = computeBand(lat);
		computeProjection(lat, smLon);
	}
	
	/**
	 * Returns whether the value is a valid latitude.
	 *
	 * @param lat Input value.
	 * @return True, if {@code lat} is a valid latitude
	 */
	public static boolean isValidLatitude(final double lat) {
		return lat >= -90 && lat <= 90;
	}

	/**
	 * Return whether the value is a valid longitude.
	 *
	 * @param lon Input value.
	 * @return True, if {@code lon} is a valid longitude
	 */
	public static boolean isValidLongitude(final double lon) {
		return lon >= -180 && lon <= 180;
	}

	// -------------------------------
	// ----- Formating functions -----
	// -------------------------------

	/**
	 * Format WGS coordinates in decimal degrees with direction abbreviations
	 * 
	 * @param context
	 *
	 * @return String of formated latitude and longitude
	 */
	public String format(Context context) {
		// Zero counts as north or east. Absolute values are printed with four decimals and always
		// a dot separator.
		AngleNames abbr = AngleNamesFactory.create(context);

		// East and west
		String eastWest = abbr.nameOf(longitude < 0 ? CompassDirection.WEST : CompassDirection.EAST);

		// North and south
		String northSouth = abbr.nameOf(latitude < 0 ? CompassDirection.SOUTH : CompassDirection.NORTH);

		// Format
		String text = String.format(Locale.US, "%.4f %s, %.4f %s", Math.abs(latitude), northSouth, Math.abs(longitude), eastWest);

		return text;
	}

	/**
	 * Get UTM Zone, UTM Band, Easting and Northing
	 * <p>
	 * Format: latitudeZone latitudeBand easting northing
	 * <p>
	 * Example: 32U 411316 5509712
	 * 
	 * @return UTM coordinates in String format
	 */
	public String toUtmString() { 
		// Uses the default locale, unlike format(). %.0f rounds to whole metres.
		return String.format(Locale.getDefault(), "%d%s %.0f %.0f", zone, band, easting, northing);
	}

	// ---------------------------
	// ----- UTM functions -------
	// ---------------------------

	/**
	 * Determines the UTM zone in which the given lat, lon pair exists, with given exceptions for Norway and Svalbard
	 *
	 * @param lat
	 * @param lon
	 * @return The UTM zone in which the input lat, lon is found
	 */
	private static int computeZone(double lat, double lon) {
		// Standard 6° zones. Example: lon 9.5 gives floor(189.5 / 6) + 1 = 32.
		int zoneNumber = (int) Math.floor((lon + 180) / 6) + 1;

		// Band V exception: zone 32 is widened over 3°E to 12°E.
		if ((lat >= 56.0) && (lat < 64.0) && (lon >= 3.0) && (lon < 12.0)) {
			zoneNumber = 32;
		}

		// Special zones for Svalbard

		if ((lat >= 72.0) && (lat < 84.0)) {
			// Within band X, zones 32, 34 and 36 are never produced. East of 42°E the standard
			// zone stays.
			if ((lon >= 0.0) && (lon < 9.0))
				zoneNumber = 31;
			else if ((lon >= 9.0) && (lon < 21.0))
				zoneNumber = 33;
			else if ((lon >= 21.0) && (lon < 33.0))
				zoneNumber = 35;
			else if ((lon >= 33.0) && (lon < 42.0))
				zoneNumber = 37;
		}

		return zoneNumber;
	}

	/**
	 * Computes the UTM band in which the given latitude exists
	 *
	 * @param lat
	 * @return The UTM band in which the given latitude is found
	 */
	private static String computeBand(double lat) {
		char latBand;

		if ((84 >= lat) && (lat >= 72))
			latBand = 'X';
		else if ((72 > lat) && (lat >= 64))
			latBand = 'W';
		else if ((64 > lat) && (lat >= 56))
			latBand = 'V';
		else if ((56 > lat) && (lat >= 48))
			latBand = 'U';
		else if ((48 > lat) && (lat >= 40))
			latBand = 'T';
		else if ((40 > lat) && (lat >= 32))
			latBand = 'S';
		else if ((32 > lat) && (lat >= 24))
			latBand = 'R';
		else if ((24 > lat) && (lat >= 16))
			latBand = 'Q';
		else if ((16 > lat) && (lat >= 8))
			latBand = 'P';
		else if ((8 > lat) && (lat >= 0))
			latBand = 'N';
		else if ((0 > lat) && (lat >= -8))
			latBand = 'M';
		else if ((-8 > lat) && (lat >= -16))
			latBand = 'L';
		else if ((-16 > lat) && (lat >= -24))
			latBand = 'K';
		else if ((-24 > lat) && (lat >= -32))
			latBand = 'J';
		else if ((-32 > lat) && (lat >= -40))
			latBand = 'H';
		else if ((-40 > lat) && (lat >= -48))
			latBand = 'G';
		else if ((-48 > lat) && (lat >= -56))
			latBand = 'F';
		else if ((-56 > lat) && (lat >= -64))
			latBand = 'E';
		else if ((-64 > lat) && (lat >= -72))
			latBand = 'D';
		else if ((-72 > lat) && (lat >= -80))
			latBand = 'C';
		else
			latBand = 'Z'; // We're off the map.

		return String.format("%c", latBand);
	}

	/**
	 * Computes the easting and northing from the given lat, lon pair
	 *
	 * @param latitude
	 * @param longitude
	 */
	private void computeProjection(double latitude, double longitude) {

		// Scale factor on the central meridian
		double k0 = 0.9996;
		double a = 6378137.0; // ellipsoid semi-major axis (m)
		// The second eccentricity squared equals e / (1 - e).
		double e = 0.00669438; // ellipsoid eccentricity squared
		double e2 = 0.006739496752268451; // ellipsoid second eccentricity squared
		double p0 = 0.017453292519943295; // degrees to radians
		// Example: zone 32 gives 31 * 6 - 180 + 3 = 9°.
		double l0 = (p0 * ((zone - 1) * 6 - 180 + 3)); // longitude of central meridian

		double N, T, C, A;
		double M;

		double latitudeRad = p0 * (latitude);
		double longitudeRad = p0 * (longitude);

		// Radius of curvature of the prime vertical section
		N = a / Math.sqrt(1 - e * Math.sin(latitudeRad) * Math.sin(latitudeRad));
		T = Math.tan(latitudeRad) * Math.tan(latitudeRad);
		C = (e2 * Math.cos(latitudeRad) * Math.cos(latitudeRad));
		// With the Norway and Svalbard overrides, the offset from the central meridian can exceed
		// 3°. For example, lon 3° in zone 32 is 6° off.
		A = (longitudeRad - l0) * Math.cos(latitudeRad);

		double sin2Lat = Math.sin(2 * latitudeRad);
		double sin4Lat = Math.sin(4 * latitudeRad);
		double sin6Lat = Math.sin(6 * latitudeRad);

		// Distance along the meridian between the parallel at latitude and the equator
		M = a * ((1 - e / 4 - 3 * (e * e) / 64 - 5 * (e * e * e) / 256) * latitudeRad - (3 * e / 8 + 3 * (e * e) / 32 + 45 * (e * e * e)
				/ 1024)
				* sin2Lat + (15 * (e * e) / 256 + 45 * (e * e * e) / 1024) * sin4Lat - (35 * (e * e * e) / 3072) * sin6Lat);

		// Easting value
		easting = (k0 * N * (A + (1 - T + C) * (A * A * A) / 6 + (5 - 18 * T + (T * T) + 72 * C - (58 * e2))
				* (A * A * A * A * A) / 120) + 500000.0);

		// Northing value
		northing = (k0 * (M + N
				* Math.tan(latitudeRad)
				* ((A * A / 2 + (5 - T + 9 * C + 4 * (C * C)) * (A * A * A * A) / 24) + (A * A * A * A * A * A) / 720
						* (61 - 58 * T + (T * T) + 600 * C - 330 * e2))));

		// Easting already includes the 500000 m false easting, so the central meridian maps to
		// 500000.
		if (latitude < 0) {
			// 10000000 meter offset for southern hemisphere
			northing += 10000000.0;
		}
	}

}
