/*
 * Forward and reverse geocoding over HTTP against a web geocoding service whose base URL comes
 * from the app settings. Both directions build a query URL, read the whole response into memory
 * and hand it to parseResponse, which fills a list supplied by the caller. A rate limit shared by
 * all instances is kept in private shared preferences. While the stored time is not yet past, both
 * lookups return null without sending a request. Only the forward search retries, once, and only
 * it stores a new limit.
 */
package de.mirorix.geocoding;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;

import de.mirorix.application.AppSettings;
import de.mirorix.location.UtmCoordinate;
import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;
import de.mirorix.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GoogleGeocoder implements Geocoder, ReverseGeocoder {

	private final Context context;

	public GoogleGeocoder(Context context) {
		this.context = context;
	}

	@Override
	public List<Address> query(String input) {
		// A null reply rather than an empty list signals that the service is blocked;
		// CompositeGeocoder treats it as no results.
		if(!isRateLimited(context)) {
			return forwardGeocode(input, 5);
		} else
			return null;
	}

	@Override
	public Address geocode(Location location) {
		if(!isRateLimited(context)) {
			// Coordinates outside the valid ranges are never sent, and the result is then null as
			// well.
			if(UtmCoordinate.isValidLatitude(location.getLatitude()) && UtmCoordinate.isValidLongitude(location.getLongitude())) {
				List<Address> addresses = reverseGeocode(location.getLatitude(), location.getLongitude(), 1);
				if(addresses != null && addresses.size() > 0) return addresses.get(0);
			}
		}
		return null;
	}
	
	
	private List<Address> reverseGeocode(double latitude, double longitude, int limit) {
		List<Address> addresses = new ArrayList<Address>();

		final StringBuilder url = new StringBuilder();
		url.append(AppSettings.getGoogleGeocodingUrl()).append('?');
		url.append("sensor=true");
		url.append("&latlng=");
		url.append(latitude);
		url.append(',');
		url.append(longitude);
		url.append("&language=");
		url.append(Locale.getDefault().getLanguage());

		Logger.info(getClass(), "reverse geocoder request: " + url.toString());

		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
			con.setConnectTimeout(NetworkConfig.getConnectTimeout());
			InputStream is = con.getInputStream();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				StreamUtils.copy(is, out);
			} finally {
				StreamUtils.close(is);
				con.disconnect();
			}

			byte[] str = out.toByteArray();
			StreamUtils.close(out);

			if(str != null) {
				parseResponse(addresses, limit, str);
			}
			
		} catch(RateLimitException e) {
			// Unlike the forward search, an over-limit reply here neither retries nor stores a
			// block; the caller just gets null.
			addresses = null;
		} catch(IOException e) {
			addresses = null;
		}
		
		return addresses;
	}

	private List<Address> forwardGeocode(String input, int limit) {
		final List<Address> addresses = new ArrayList<Address>();
		
		try {
			final StringBuilder url = new StringBuilder();
			url.append(AppSettings.getGoogleGeocodingUrl()).append('?');
			url.append("sensor=false");
			url.append("&language=");
			url.append(Locale.getDefault().getLanguage());
			url.append("&address=");
			url.append(URLEncoder.encode(input, "UTF-8"));

			Logger.info(getClass(), "forward geocoder request: " + url.toString());

			URL uri = new URL(url.toString());
			HttpURLConnection con = (HttpURLConnection) uri.openConnection();
			con.setConnectTimeout(NetworkConfig.getConnectTimeout());

			InputStream is = con.getInputStream();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				StreamUtils.copy(is, out);
			} finally {
				StreamUtils.close(is);
				con.disconnect();
			}

			byte[] str = out.toByteArray();
			StreamUtils.close(out);

			if(str != null) {

				// An OVER_QUERY_LIMIT status triggers one retry of the same URL after two seconds,
				// and results from the retry go into the same list.
				try {
					parseResponse(addresses, limit, str);
				} catch(RateLimitException e) {

					// retry after waiting a bit
					try {
						Thread.sleep(2000L);
					} catch(InterruptedException e1) {
						// If the wait is interrupted the still-empty list is returned, so the
						// caller sees no results rather than a blocked service.
						return addresses;
					}

					con = (HttpURLConnection) uri.openConnection();
					con.setConnectTimeout(NetworkConfig.getConnectTimeout());

					is = con.getInputStream();

					out = new ByteArrayOutputStream();
					try {
						StreamUtils.copy(is, out);
					} finally {
						StreamUtils.close(is);
						con.disconnect();
					}

					str = out.toByteArray();
					StreamUtils.close(out);

					if(str != null) {
						try {
							parseResponse(addresses, limit, str);
						} catch(RateLimitException e1) {
							// give up => rate limit reached => try again after 24 hours
							setRateLimitUntil(context, System.currentTimeMillis() + 86400000L);
							// Null here, as on the IOException path below, reports failure. The
							// stored time is now plus 86,400,000 ms (24 × 60 × 60 × 1000), so
							// isRateLimited blocks both directions until then.
							return null;
						}
					}

				}
			}

		} catch(IOException e) {
			return null;
		}
		
		return addresses;
	}


	/**
	 * Adds at most limit results in reply order: with limit 5 and eight results, the first five
	 * are kept. A status other than OK or OVER_QUERY_LIMIT adds nothing. Malformed JSON is printed
	 * and swallowed, which keeps any entries added before the one that failed.
	 */
	private void parseResponse(List<Address> addresses, int limit, byte[] bytes) throws RateLimitException {
		try {
			String str = new String(bytes, "UTF-8");

			JSONObject json = new JSONObject(str);
			String status = json.getString("status");
			if(status.equals("OK")) {
				JSONArray results = json.getJSONArray("results");

				for(int i = 0; i < limit && i < results.length(); i++) {
					Address address = new Address(Locale.getDefault());

					JSONObject res = results.getJSONObject(i);

					address.setFeatureName(res.getString("formatted_address"));

					JSONObject geometry = res.getJSONObject("geometry");
					JSONObject location = geometry.getJSONObject("location");
					address.setLatitude(location.getDouble("lat"));
					address.setLongitude(location.getDouble("lng"));

					addresses.add(address);
				}

			} else if(status.equals("OVER_QUERY_LIMIT")) {
				throw new RateLimitException();
			}
		} catch(RateLimitException e) {
			// Rethrown explicitly because the Throwable handler below would otherwise swallow it
			// and prevent the retry.
			throw e;

		} catch(Throwable t) {
			t.printStackTrace();

		}
	}

	// private helpers

	private static boolean isRateLimited(Context context) {
		// check if still rate limited
		return System.currentTimeMillis() <= getRateLimitUntil(context);
	}

	/**
	 * Stores an absolute epoch-millisecond time; commit writes synchronously, so the next
	 * isRateLimited check already sees the block.
	 */
	private static void setRateLimitUntil(Context context, long until) {
		// block requests until the given time
		SharedPreferences sp = context.getSharedPreferences("Geocoder.GEOCODER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("Geocoder.KEY_ALLOW", until);
		editor.commit();
	}

	private static long getRateLimitUntil(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Geocoder.GEOCODER", Context.MODE_PRIVATE);
		// The default of 0 means no block was ever stored, so any current time is past it.
		return sp.getLong("Geocoder.KEY_ALLOW", 0);
	}

}
