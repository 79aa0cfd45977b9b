package de.mirorix.geocoding;

import android.location.Address;

import java.util.List;

/**
 * Finds the places a text names.
 */
public interface Geocoder {
	List<Address> query(String input);
}
