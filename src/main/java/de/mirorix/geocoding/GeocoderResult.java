package de.mirorix.geocoding;

import android.location.Address;

import de.mirorix.framework.OAModel;
import de.mirorix.location.AddressConverter;

import java.util.Locale;

/**
 * One place the content server found: a POI with its id, title and position.
 */
@OAModel
public class GeocoderResult {

	private String id;
	private String title;
	private double lat;
	private double lon;

	public String getId() {
		return id;
	}

	/**
	 * The POI's id goes with the address.
	 */
	public Address getAddress() {
		Address address = new Address(Locale.getDefault());
		address.setFeatureName(title);
		address.setLatitude(lat);
		address.setLongitude(lon);
		AddressConverter.setPoiId(address, id);
		return address;
	}
}
