/*
 * Answers a free-text search by merging several geocoders into one list. Region matches come first
 * when enabled, then the results of the first source in a fixed order (decimal coordinates, UTM,
 * two web search services) that finds anything, then point-of-interest matches, which are always
 * appended. Each source is called through a helper that treats a null reply as empty and drops
 * repeated feature names within that one reply.
 */
package de.mirorix.geocoding;

import android.content.Context;
import android.location.Address;

import de.mirorix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CompositeGeocoder implements Geocoder {
	private Geocoder regionGeocoder;
	private Geocoder poiGeocoder;
	private List<Geocoder> geocoders;
	/**
	 * Off by default, and nothing switches it back once enable() has been called, so every later
	 * query on this instance also searches regions.
	 */
	private boolean enabled = false;
	
	public CompositeGeocoder(Context context) {
		regionGeocoder = new RegionGeocoder(context); 
		geocoders = new ArrayList<Geocoder>();
		
		geocoders.add(CoordinateGeocoder.create(context));
		geocoders.add(new UtmGeocoder());
		geocoders.add(new NominatimGeocoder());
		geocoders.add(new GoogleGeocoder(context));

		poiGeocoder = new PoiGeocoder(context); 
	}
	
	public void enable() {
		enabled = true;
	}
	
	@Override
	public List<Address> query(String input) {
		if(input == null) throw new IllegalArgumentException("input == null");
		
		List<Address> addresses = new ArrayList<Address>();
		
		if(enabled) {
			addresses.addAll(query(regionGeocoder, input));
		}
		
		// The loop stops at the first source with results, so input such as "47.5, 11.2" that the
		// coordinate parser resolves never reaches the web services.
		for(Geocoder geocoder : geocoders) {
			List<Address> results = query(geocoder, input);
			if(results.size() > 0) {
				addresses.addAll(results);
				break;
			}
		}
		
		addresses.addAll(query(poiGeocoder, input));
		return addresses;
	}
	
	private List<Address> query(Geocoder geocoder, String input) {
		List<Address> addresses = new ArrayList<Address>();
		final List<Address> results = geocoder.query(input);
		
		if(results != null && results.size() > 0) {
			Logger.debug(getClass(), "forward geocoding: found " + results.size() + " addresses via " + geocoder.getClass().getName());
			for(Address address : results) {
				
				// ignore results with identical feature names
				boolean add = true;
				for(Address comp : addresses) {
					if(comp.getFeatureName() != null && comp.getFeatureName().equals(address.getFeatureName())) {
						Logger.info(getClass(), "skipped search result, due to duplicate feature name: " + address.getFeatureName());
						add = false;
						break;
					}
				}

				if(add) addresses.add(address);
			}
		}
		return addresses;
	}

}
