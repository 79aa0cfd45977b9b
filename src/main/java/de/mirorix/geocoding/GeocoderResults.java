/*
 * Holds a decoded geocoding reply, made of a status string and a result list, and turns it into
 * addresses. Both getters yield nothing unless the status is "ok" in any letter case and the list
 * is non-empty.
 */
package de.mirorix.geocoding;

import android.location.Address;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.Locale;

@OAModel
public class GeocoderResults {
	
	private ArrayList<GeocoderResult> result;
	private String status;
	
	public ArrayList<Address> getAddresses() {
		ArrayList<Address> addresses = new ArrayList<Address>();
		if(hasResult()) {
			for(GeocoderResult r : this.result) {
				if(r != null) addresses.add(r.getAddress());
			}
		}
		return addresses;
	}
	
	public String getFirstOoiId() {
		if(hasResult()) {
			GeocoderResult r = result.get(0);
			if(r != null) return r.getId();
		}
		return null;
	}
	
	private boolean hasResult() {
		if(status != null && status.toLowerCase(Locale.getDefault()).equals("ok") && result != null && result.size() > 0) {
			return true;
		}
		return false;
	}

}
