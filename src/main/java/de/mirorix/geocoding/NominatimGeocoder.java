/*
 * Forward and reverse geocoding against a web search service whose base URL comes from the app
 * settings. Each public method builds a query URL, fetch downloads the body into a byte array, and
 * a parser turns the JSON into Address objects that use the display name as feature name. Failures
 * never throw: fetch yields null on any I/O error, which the parsers turn into an empty list or a
 * null address.
 */
package de.mirorix.geocoding;

import android.location.Address;
import android.location.Location;

import de.mirorix.application.AppSettings;
import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;
import de.mirorix.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NominatimGeocoder implements Geocoder, ReverseGeocoder {

	@Override
	public Address geocode(Location location) {
		final StringBuilder url = new StringBuilder();
		url.append(AppSettings.getNominatimBaseUrl()).append("reverse?");
		url.append("format=json");
		url.append("&accept-language=");
		url.append(Locale.getDefault().getLanguage());
		url.append("&lat=");
		url.append(location.getLatitude());
		url.append("&lon=");
		url.append(location.getLongitude());
		url.append("&zoom=17");
		url.append("&addressdetails=1");
		url.append("&email=contact@app.example");

		Logger.info(getClass(), "reverse geocoder request: " + url.toString());

		// No bounds or rate-limit check happens here; a failed fetch, or a reply without
		// display_name, lat or lon, gives null.
		return parseReverseResult(fetch(url));
	}

	@Override
	public List<Address> query(String input) {
		List<Address> addresses = new ArrayList<Address>();
		try {
			final StringBuilder url = new StringBuilder();
			url.append(AppSettings.getNominatimBaseUrl()).append("search?");
			url.append("q=").append(URLEncoder.encode(input, "UTF-8"));
			url.append("&format=json");
			url.append("&accept-language=");
			url.append(Locale.getDefault().getLanguage());
			url.append("&addressdetails=1");
			url.append("&email=contact@app.example");
			// The service is asked for at most five hits, the same cap the other web geocoder
			// applies.
			url.append("&limit=5");

			Logger.info(getClass(), "forward geocoder request: " + url.toString());

			addresses.addAll(parseSearchResults(fetch(url)));
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	/**
	 * Returns the whole response body, or null if the URL is malformed or any I/O step fails; the
	 * finally block closes the stream and disconnects in both cases.
	 */
	private byte[] fetch(final StringBuilder url) {
		byte[] content = null;
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			con = (HttpURLConnection) new URL(url.toString()).openConnection();
			con.setConnectTimeout(NetworkConfig.getConnectTimeout());
			is = con.getInputStream();

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			StreamUtils.copy(is, out);

			content = out.toByteArray();
			StreamUtils.close(out);
		} catch(MalformedURLException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(is != null) StreamUtils.close(is);
			if(con != null) con.disconnect();
		}
		return content;
	}

	/**
	 * Expects a top-level JSON array. Entries missing a required field are skipped, while an
	 * element that cannot be read as an object stops the loop and keeps the addresses read so far.
	 */
	private List<Address> parseSearchResults(byte[] content) {
		List<Address> addresses = new ArrayList<Address>();
		
		if(content != null) {
			try {
				String jsonStr = new String(content, "UTF-8");
				JSONArray results = new JSONArray(jsonStr);
				for(int i = 0; i < results.length(); i++) {
					JSONObject object = results.getJSONObject(i);
					Address address = parseAddress(object);
					if(address != null) addresses.add(address);
				}
			} catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}

		return addresses;
	}
	
	private Address parseReverseResult(byte[] content) {
		Address address = null;
		
		if(content != null) {
			try {
				String jsonStr = new String(content, "UTF-8");
				JSONObject json = new JSONObject(jsonStr);
				address = parseAddress(json);
			} catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
		
		return address;
	}
	
	/**
	 * Returns null unless display_name, lat and lon are all present and lat and lon parse as
	 * numbers, so callers never get a half-filled address.
	 */
	private Address parseAddress(JSONObject json) {
		Address address = null;
		
		try {
			address = new Address(Locale.getDefault());
			address.setFeatureName(json.getString("display_name"));
			address.setLatitude(json.getDouble("lat"));
			address.setLongitude(json.getDouble("lon"));
		} catch(JSONException e) {
			e.printStackTrace();
			address = null;
		}
		
		return address;
	}
}
