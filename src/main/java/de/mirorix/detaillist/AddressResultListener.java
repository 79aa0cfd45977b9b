package de.mirorix.detaillist;

import android.location.Address;

import de.mirorix.geocoding.GeocodingListener;
import de.mirorix.objects.RoutingAddress;

/**
 * Listener for receiving an Address and passing it to the {@link RoutingFragment}
 * as start or end point.
 */
class AddressResultListener implements GeocodingListener {
	
	final RoutingFragment callback;
	final String type;

	/**
	 * 
	 * @param callback
	 *            the {@link RoutingFragment} that receives the address
	 * @param type
	 *            which type is desired ("A" for start point; anything else for end point)
	 */
	AddressResultListener(RoutingFragment callback, String type) {
		this.callback = callback;
		this.type = type;
	}


	@Override
	public void onAddressResolved(Address address) {
		// Only the exact string "A" selects the start point; any other value, including "a", sets
		// the end point. A null type throws here.
		if (type.equals("A")) {
			callback.setStartAddress(RoutingAddress.convertAddress(address));
		} else {
			callback.setEndAddress(RoutingAddress.convertAddress(address));
		}
	}
}
