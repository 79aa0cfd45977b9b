/*
 * Reverse-geocodes a location by asking the API for the nearest POI within 50 meters. It then
 * loads that POI's details, first from the client's cache and otherwise from the network, and
 * converts them to an Address. Null is returned whenever the search, the parse or the detail
 * lookup yields nothing.
 */
package de.mirorix.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import de.mirorix.api.ApiClient;
import de.mirorix.application.AppConfig;
import de.mirorix.application.AppSettings;
import de.mirorix.location.AddressConverter;
import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.TourOrPoi;

import java.io.InputStream;
import java.util.Set;

/**
 * Geocode the nearest POI within 50 meters of the reported location.
 */
public class NearbyPoiGeocoder implements ReverseGeocoder {

	private ApiClient api;
	private AppConfig settings;

	public NearbyPoiGeocoder(Context context) {
		api = ApiClient.getInstance(context);
		settings = AppSettings.getConfig();
	}

	@Override
	public Address geocode(Location location) {
		String locationParameter = "location=" + BoundingBoxUtils.toLatLngString(location);
		String keyParameter = "&key=" + settings.getApiKey();
		InputStream stream = api
				.openStream("/nearby/poi?" + locationParameter + "&radius=50&sortby=distance&limit=1" + keyParameter);
		GeocoderResults results = api.parseStream(stream, GeocoderResults.class);
		if (results != null) {
			// The id may be null when nothing lies within the radius; findPoi then returns null.
			TourOrPoi poi = findPoi(results.getFirstOoiId());
			if (poi != null) {
				return AddressConverter.poiToAddress(poi);
			}
		}
		return null;
	}

	private TourOrPoi findPoi(String id) {
		TourOrPoi result = null;
		if (id != null) {
			// Details fetched from the network are cached, so a later lookup of the same id skips
			// the request.
			result = api.getCachedDetails(id);
			if (result == null) {
				Set<DetailedTourOrPoi> details = api.fetchDetails(id);
				if (details != null && details.size() > 0) {
					api.cache(details);
					// Only the first element of the returned set is used.
					result = details.iterator().next();
				}
			}
		}
		return result;
	}
}
