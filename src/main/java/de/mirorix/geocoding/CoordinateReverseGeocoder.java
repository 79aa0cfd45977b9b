/*
 * Gives a point an address whose feature name is its formatted coordinates, so no place lookup is
 * done; points that UtmCoordinate rejects give null.
 */
package de.mirorix.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import de.mirorix.format.CoordinateFormatter;
import de.mirorix.format.FormatterFactory;
import de.mirorix.location.UtmCoordinate;

import java.util.Locale;

public class CoordinateReverseGeocoder implements ReverseGeocoder {
	
	private CoordinateFormatter coordinateFormatter;
	
	public CoordinateReverseGeocoder(Context context) {
		coordinateFormatter = FormatterFactory.create(context).coordinateFormatter();
	}

	@Override
	public Address geocode(Location location) {
		Address result = null;
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		// An address is built only when both checks pass; otherwise the null set above is
		// returned.
		if (UtmCoordinate.isValidLatitude(latitude) && UtmCoordinate.isValidLongitude(longitude) ) {
			result = new Address(Locale.getDefault());
			result.setFeatureName(coordinateFormatter.formatCoordinates(latitude, longitude));
			result.setLatitude(latitude);
			result.setLongitude(longitude);
		}
		return result;
	}

}
