/*
 * Searches points of interest through the app's API client, sending the project id, the
 * URL-encoded query, a limit of five and the API key. The reply is decoded into GeocoderResults
 * and its addresses are returned. A null decode or an encoding failure yields null, which
 * CompositeGeocoder treats as no results.
 */
package de.mirorix.geocoding;

import android.content.Context;
import android.location.Address;

import de.mirorix.api.ApiClient;
import de.mirorix.application.AppConfig;
import de.mirorix.application.AppSettings;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PoiGeocoder implements Geocoder {
	private ApiClient apiClient;
	private AppConfig appConfig;

	public PoiGeocoder(Context context) {
		this.apiClient = ApiClient.getInstance(context);
		this.appConfig = AppSettings.getInstance();
	}


	@Override
	public List<Address> query(String query) {
		try {
			final StringBuilder url = new StringBuilder("geocode/poi?");
			url.append("project=").append(appConfig.getProjectId());
			url.append("&q=" + URLEncoder.encode(query, "UTF-8"));
			url.append("&limit=5");
			url.append("&fallback=true");
			url.append("&key=" + appConfig.getApiKey());

			InputStream result = apiClient.openStream(url.toString());

			GeocoderResults results = apiClient.parseStream(result, GeocoderResults.class);
			if (results != null) {
				return results.getAddresses();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
