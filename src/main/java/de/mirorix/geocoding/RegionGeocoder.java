/*
 * Matches the search text against the names in a region tree loaded through the region API,
 * walking at most three levels; deeper regions are not visited. Matching is a case-insensitive
 * substring test, so an empty search matches every visited region. Each hit becomes an Address
 * that carries the region id and category title in its extras and takes its position from the
 * region's bounding box.
 */
package de.mirorix.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import de.mirorix.api.ApiClient;
import de.mirorix.api.RegionApi;
import de.mirorix.objects.Region;
import de.mirorix.util.BoundingBoxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegionGeocoder implements Geocoder {
	private RegionApi regionRepository;
	
	public RegionGeocoder(Context context) {
		regionRepository = ApiClient.getInstance(context).getRegionApi();
	}

	@Override
	public List<Address> query(String input) {
		List<Address> addresses = new ArrayList<Address>();
		if(input == null) return addresses;

		String search = input.toLowerCase(Locale.getDefault());
		
		ArrayList<Region> regions = regionRepository.loadRegionTree();
		if(regions == null) return addresses;
		
		// Results come out deepest first: a child's sub-regions precede the child, and all
		// children precede their parent.
		for(Region parent : regions) {
			if(parent.getRegion() != null) {
				for(Region child : parent.getRegion()) {
					if(child.getRegion() != null) {
						for(Region subChild : child.getRegion()) {
							if(matches(subChild, search)) addresses.add(toAddress(subChild));
						}
					}
					if(matches(child, search)) addresses.add(toAddress(child));
				}
			}
			if(matches(parent, search)) addresses.add(toAddress(parent));
		}
		
		return addresses;
	}

	private boolean matches(Region region, String search) {
		if(region.getName().toLowerCase(Locale.getDefault()).contains(search)) return true;
		return false;
	}
	
	private Address toAddress(Region region) {
		Address address = new Address(Locale.getDefault());
		
		String name = region.getName();
		// With a null or blank category title the feature name is the bare region name; otherwise
		// it reads "Name, Category".
		if(region.getCategoryTitle() != null && region.getCategoryTitle().trim().length() > 0) name = name + ", " + region.getCategoryTitle();
		address.setFeatureName(name);
		
		Bundle extras = new Bundle();
		extras.putString("regionId", region.getId());
		extras.putString("regionName", region.getCategoryTitle() != null ? region.getCategoryTitle() : "");
		address.setExtras(extras);
		
		ArrayList<Location> locations = BoundingBoxUtils.toLocations(region.getBbox());
		// If the bounding box yields no locations, latitude and longitude are left unset.
		if(locations.size() > 0) {
			address.setLatitude(locations.get(0).getLatitude());
			address.setLongitude(locations.get(0).getLongitude());
		}
		
		return address;
	}

}
