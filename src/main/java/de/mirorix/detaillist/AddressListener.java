/*
 * Callback through which a location picker hands back the chosen Address.
 */
package de.mirorix.detaillist;

import android.location.Address;

public interface AddressListener {

    void onAddressSelected(Address address);

}
