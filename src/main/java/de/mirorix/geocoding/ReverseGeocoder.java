package de.mirorix.geocoding;

import android.location.Address;
import android.location.Location;

/**
 * Finds the address of a point; null when there is none.
 */
public interface ReverseGeocoder {
	Address geocode(Location location);
}
