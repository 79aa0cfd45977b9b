package de.mirorix.geocoding;

import android.location.Address;

/**
 * Receives the address the user chose among the geocoding results.
 */
public interface GeocodingListener {
	void onAddressResolved(Address address);
}
