package de.mirorix.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import de.mirorix.objects.AvalancheReport;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;
import de.mirorix.objects.GeoGame;
import de.mirorix.objects.RegionDescription;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.Weather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Content-server data that completes a detailed object: weather, avalanche regions, geo game and
 * region descriptions.
 */
public class RemoteDataApi {

	private static RemoteDataApi instance;

	private final ApiClient api;

	/**
	 * Avalanche regions by the requested ids; a forced load replaces them.
	 */
	private final Map<String, List<AvalancheReport$AvalancheRegion>> avalancheRegions = new HashMap<>();

	private RemoteDataApi(Context context) {
		api = ApiClient.getInstance(context);
	}

	public static synchronized RemoteDataApi getInstance(Context context) {
		if (instance == null) {
			instance = new RemoteDataApi(context);
		}
		return instance;
	}

	/**
	 * The weather at the object's position.
	 */
	public Weather getWeather(TourOrPoi tourOrPoi) {
		String path = String.format(Locale.US, "weather?lat=%.6f&lon=%.6f", tourOrPoi.getLatitude(), tourOrPoi.getLongitude());
		return api.parseStream(api.openStream(path), Weather.class);
	}

	/**
	 * Null when the report can't be loaded. Without force, regions loaded before for the same ids
	 * are returned.
	 */
	public List<AvalancheReport$AvalancheRegion> getAvalancheRegions(boolean force, String[] ids) {
		String key = ApiClient.joinIds(Arrays.asList(ids));
		synchronized (avalancheRegions) {
			if (!force && avalancheRegions.containsKey(key)) {
				return avalancheRegions.get(key);
			}
		}
		AvalancheReport report = api.parseStream(api.openStream("avalanche?regions=" + key), AvalancheReport.class);
		if (report == null || !report.isValid()) {
			return null;
		}
		synchronized (avalancheRegions) {
			avalancheRegions.put(key, report.getRegions());
		}
		return report.getRegions();
	}

	public GeoGame getGeoGame(String id) {
		return api.getGame(id);
	}

	/**
	 * Null when the request fails; no request for an empty id list.
	 */
	public ArrayList<RegionDescription> getRegionDescriptions(List<String> ids) {
		if (ids.isEmpty()) {
			return new ArrayList<>();
		}
		return api.parseStream(api.openStream("regions/descriptions?ids=" + ApiClient.joinIds(ids)),
				new TypeToken<ArrayList<RegionDescription>>() {
				}.getType());
	}
}
