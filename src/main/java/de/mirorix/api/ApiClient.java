package de.mirorix.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GeoGame;
import de.mirorix.objects.TourOrPoi;
import com.config.freshness.FreshnessConfig;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.objects.AvalancheReport;
import de.mirorix.objects.GeoGames;
import de.mirorix.objects.NearByResult;
import de.mirorix.objects.RegionDescription;
import de.mirorix.objects.TreeType;
import de.mirorix.objects.Weather;
import de.mirorix.objects.WebTourOrPoi;
import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;
import de.mirorix.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Client of the content server. Paths are resolved against the base URL that AppSettings names
 * (the string resource server_base_url unless a run overrides it), answers are JSON parsed with
 * Gson into the model classes. Details are cached in the files dir as "details-<id>"; the ids
 * saved offline are kept in the file "offline-ids". Per category the files dir holds its objects
 * ("category-<id>"), the ids still to load ("oids-<id>") and the time of the last update
 * ("lastmodified-<id>").
 */
public class ApiClient {

	private static final String DETAILS_FILE_PREFIX = "details-";
	private static final String OFFLINE_IDS_FILE = "offline-ids";
	private static final String CATEGORY_FILE_PREFIX = "category-";
	private static final String UPDATE_SET_PREFIX = "oids-";
	private static final String LAST_MODIFIED_PREFIX = "lastmodified-";
	private static final String WEATHER_FILE_PREFIX = "weather-";
	private static final String MENU_FILE_PREFIX = "menu-";
	private static final String AVALANCHE_FILE = "avalanche";
	private static final String GAMES_FILE = "games";
	private static final Type ELEMENTS_TYPE = new TypeToken<ArrayList<WebTourOrPoi>>() {
	}.getType();
	private static final Type DETAILS_SET_TYPE = new TypeToken<LinkedHashSet<DetailedTourOrPoi>>() {
	}.getType();
	private static final Type ID_SET_TYPE = new TypeToken<HashSet<String>>() {
	}.getType();

	private static ApiClient instance;

	private final Context context;
	// the local weather place keeps NaN coordinates until the device's position is known
	private final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
	private final RegionApi regionApi;

	private ApiClient(Context context) {
		this.context = context.getApplicationContext();
		this.regionApi = new RegionApi(this);
	}

	public static synchronized ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
		}
		return instance;
	}

	public static String getCategoryFileName(String categoryId) {
		return CATEGORY_FILE_PREFIX + categoryId;
	}

	/**
	 * Always ends with a slash.
	 */
	public String getBaseUrl() {
		String url = AppSettings.getServerBaseUrl();
		return url.endsWith("/") ? url : url + "/";
	}

	Context getContext() {
		return context;
	}

	public RegionApi getRegionApi() {
		return regionApi;
	}

	/**
	 * The web page of the object, to hand to other apps.
	 */
	public String getShareUrl(TourOrPoi tourOrPoi) {
		return getBaseUrl() + "share/" + encode(tourOrPoi.getId());
	}

	public String getUserAgent() {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.warn(ApiClient.class, "no package info: " + e.getMessage());
		}
		return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
	}

	/**
	 * A connection to relUrl, which is taken as it is when absolute and otherwise resolved
	 * against the base URL. It carries the community login when someone is logged in.
	 */
	public HttpURLConnection openConnection(String relUrl) throws IOException {
		boolean absolute = relUrl.startsWith("http://") || relUrl.startsWith("https://");
		String url = absolute ? relUrl : getBaseUrl() + (relUrl.startsWith("/") ? relUrl.substring(1) : relUrl);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(NetworkConfig.getConnectTimeout());
		connection.setReadTimeout(30000);
		connection.setRequestProperty("User-Agent", getUserAgent());
		// the server knows the user's own lists and content by the login token; other hosts don't get it
		String token = AppConfig2.account().getToken();
		if (token != null && !absolute) {
			connection.setRequestProperty("Authorization", "Bearer " + token);
		}
		return connection;
	}

	/**
	 * GET; the body of a 2xx answer, or null when the request fails.
	 */
	public InputStream openStream(String relUrl) {
		try {
			return read(openConnection(relUrl));
		} catch (IOException e) {
			Logger.warn(ApiClient.class, "GET " + relUrl + " failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * POST of body as JSON; the body of a 2xx answer, or null when the request fails.
	 */
	public InputStream post(String relUrl, Object body) {
		try {
			HttpURLConnection connection = openConnection(relUrl);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(gson.toJson(body).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return read(connection);
		} catch (IOException e) {
			Logger.warn(ApiClient.class, "POST " + relUrl + " failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * POST of the file as it is; the body of a 2xx answer, or null when the server answers with an
	 * error. Throws when the request fails, e.g. without a connection.
	 */
	public InputStream postFile(String relUrl, File file) throws IOException {
		try {
			HttpURLConnection connection = openConnection(relUrl);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			FileInputStream in = new FileInputStream(file);
			OutputStream out;
			try {
				out = connection.getOutputStream();
			} catch (IOException e) {
				in.close();
				throw e;
			}
			pump(in, out);
			return read(connection);
		} catch (IOException e) {
			Logger.warn(ApiClient.class, "POST " + relUrl + " failed: " + e.getMessage());
			throw e;
		}
	}

	private InputStream read(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		if (code >= 200 && code < 300) {
			return connection.getInputStream();
		}
		Logger.warn(ApiClient.class, "HTTP " + code + " for " + connection.getURL());
		connection.disconnect();
		return null;
	}

	/**
	 * Parses JSON of the given type and closes the stream; null for a null stream or bad JSON.
	 */
	public <T> T parseStream(InputStream in, Type type) {
		if (in == null) {
			return null;
		}
		try {
			Reader reader = new InputStreamReader(in, "UTF-8");
			return gson.fromJson(reader, type);
		} catch (IOException | JsonParseException e) {
			Logger.warn(ApiClient.class, "could not parse " + type + ": " + e.getMessage());
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}

	/**
	 * The time of the last update stored under the key, in epoch millis; null before the first.
	 */
	public String getLastModified(String key) {
		return readFile(LAST_MODIFIED_PREFIX + key, String.class);
	}

	/**
	 * Stores now as the time of the last update under the key.
	 */
	public void saveLastModified(String key) {
		writeFile(LAST_MODIFIED_PREFIX + key, String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * The revision of categories, comma separated: the time of their oldest update in epoch
	 * millis, or null when one of them was never updated.
	 */
	public String getRevision(String categoryIds) {
		Long oldest = null;
		for (String id : categoryIds.split(",")) {
			String lastModified = getLastModified(id);
			if (lastModified == null) {
				return null;
			}
			long time = Long.parseLong(lastModified);
			oldest = oldest == null ? time : Math.min(oldest, time);
		}
		return oldest != null ? String.valueOf(oldest) : null;
	}

	/**
	 * The ids of the category's objects that are still to be loaded; empty before the first
	 * update, null when the stored set can't be read.
	 */
	public synchronized Set<String> loadUpdateSet(String categoryId) {
		if (!new File(context.getFilesDir(), UPDATE_SET_PREFIX + categoryId).exists()) {
			return new HashSet<String>();
		}
		return readFile(UPDATE_SET_PREFIX + categoryId, ID_SET_TYPE);
	}

	public synchronized void saveUpdateSet(String categoryId, Set<String> updateSet) {
		writeFile(UPDATE_SET_PREFIX + categoryId, updateSet);
	}

	/**
	 * The ids of the category's objects changed since lastModified (epoch millis), all ids when it
	 * is null; null when the request fails.
	 */
	public Set<String> loadChangedIds(String categoryId, TreeType tree, String lastModified) {
		String path = "categories/" + encode(categoryId) + "/changed?tree=" + treeName(tree)
				+ (lastModified != null ? "&since=" + encode(lastModified) : "");
		return parseStream(openStream(path), ID_SET_TYPE);
	}

	/**
	 * The ids of all objects of the category; null when the request fails.
	 */
	public Set<String> loadObjectIds(String categoryId, TreeType tree) {
		return parseStream(openStream("categories/" + encode(categoryId) + "/ids?tree=" + treeName(tree)), ID_SET_TYPE);
	}

	/**
	 * The list form of the objects, without details; null when the request fails.
	 */
	public Set<TourOrPoi> loadElements(String... ids) {
		List<WebTourOrPoi> elements = parseStream(openStream("elements?ids=" + joinIds(Arrays.asList(ids))), ELEMENTS_TYPE);
		if (elements == null) {
			return null;
		}
		Set<TourOrPoi> result = new LinkedHashSet<>();
		for (WebTourOrPoi element : elements) {
			result.add(element.transform());
		}
		return result;
	}

	/**
	 * Starts CategoryUpdateService for the categories, comma separated; the receiver gets its
	 * results.
	 */
	public void update(String categoryIds, TreeType tree, boolean loadAll, ResultReceiver receiver, String filenameExtension) {
		context.startService(CategoryUpdateService.createIntent(context, categoryIds.split(","), tree, filenameExtension, loadAll, receiver));
	}

	/**
	 * Brings the objects of all tour and POI categories up to date in the background.
	 */
	public void updateContent() {
		update("0", TreeType.TOUR, false, null, "");
		update("0", TreeType.POI, false, null, "");
	}

	/**
	 * Stores the menu of that key as the server sends it, for the navigation to read; false when
	 * the request fails.
	 */
	public boolean loadDynamicMenu(String key) {
		InputStream in = openStream("menus/" + encode(key));
		if (in == null) {
			return false;
		}
		try {
			copy(in, new File(context.getFilesDir(), MENU_FILE_PREFIX + key));
			return true;
		} catch (IOException e) {
			Logger.warn(ApiClient.class, "could not store menu " + key + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * The menu that loadDynamicMenu stored; null when there is none.
	 */
	public NavigationItem readDynamicMenu(String key) {
		return readFile(MENU_FILE_PREFIX + key, NavigationItem.class);
	}

	public RegionDescription getRegionDescription(String regionId) {
		List<RegionDescription> descriptions = RemoteDataApi.getInstance(context).getRegionDescriptions(Collections.singletonList(regionId));
		return descriptions != null && !descriptions.isEmpty() ? descriptions.get(0) : null;
	}

	/**
	 * The weather at the object, or at the address when the server does not know the object.
	 * Without force a stored forecast that is still valid is taken. Null when the request fails.
	 */
	public Weather loadWeather(String objectId, Address address, boolean force) {
		String file = WEATHER_FILE_PREFIX + objectId;
		if (!force) {
			Weather cached = readFile(file, Weather.class);
			if (cached != null && cached.isValid()) {
				return cached;
			}
		}
		String path = "weather?id=" + encode(objectId);
		if (address != null && address.hasLatitude() && address.hasLongitude()) {
			path += String.format(Locale.US, "&lat=%.6f&lon=%.6f", address.getLatitude(), address.getLongitude());
		}
		Weather weather = parseStream(openStream(path), Weather.class);
		if (weather != null && weather.isValid()) {
			writeFile(file, weather);
		}
		return weather;
	}

	/**
	 * Objects of the tree within radius meters, nearest first, at most limit; null when the
	 * request fails.
	 */
	public List<NearByResult.NearByItem> findNearBy(Location location, int limit, int radius, TreeType tree) {
		String path = "nearby/" + treeName(tree) + "?location=" + BoundingBoxUtils.toLatLngString(location) + "&radius=" + radius
				+ "&sortby=distance&limit=" + limit;
		NearByResult result = parseStream(openStream(path), NearByResult.class);
		return result != null ? result.getItems() : null;
	}

	/**
	 * The report of all avalanche regions. Without force the stored report is taken when there is
	 * one. Null when there is none and the request fails.
	 */
	public AvalancheReport getAvalancheReport(boolean force) {
		if (!force) {
			AvalancheReport cached = readFile(AVALANCHE_FILE, AvalancheReport.class);
			if (cached != null && cached.isValid()) {
				return cached;
			}
		}
		AvalancheReport report = parseStream(openStream("avalanche"), AvalancheReport.class);
		if (report != null && report.isValid()) {
			writeFile(AVALANCHE_FILE, report);
			return report;
		}
		return force ? report : readFile(AVALANCHE_FILE, AvalancheReport.class);
	}

	/**
	 * The ids of the ski resorts of the categories, comma separated, whose name matches the
	 * query; null when the request fails.
	 */
	public ArrayList<String> search(String query, String categoryIds) {
		String path = "search/skiresort?q=" + encode(query) + (categoryIds != null ? "&categories=" + categoryIds : "");
		return parseStream(openStream(path), new TypeToken<ArrayList<String>>() {
		}.getType());
	}

	/**
	 * The geo games on offer. A stored list younger than a day is taken unless the mode forces a
	 * refresh; when the request fails the stored list is taken anyway.
	 */
	public GeoGames fetchGames(RefreshMode mode) {
		File file = new File(context.getFilesDir(), GAMES_FILE);
		boolean fresh = file.exists()
				&& System.currentTimeMillis() - file.lastModified() < FreshnessConfig.getInstance().daysToMillis(1.0);
		if (mode == RefreshMode.REFRESH_OUTDATED && fresh) {
			GeoGames cached = readFile(GAMES_FILE, GeoGames.class);
			if (cached != null) {
				return cached;
			}
		}
		GeoGames games = parseStream(openStream("games"), GeoGames.class);
		if (games != null) {
			writeFile(GAMES_FILE, games);
			return games;
		}
		return readFile(GAMES_FILE, GeoGames.class);
	}

	public GeoGame getGame(String id) {
		return parseStream(openStream("games/" + encode(id)), GeoGame.class);
	}

	public Set<DetailedTourOrPoi> fetchDetails(String id) {
		return loadDetails("details", Collections.singletonList(id));
	}

	public Set<DetailedTourOrPoi> fetchSkiResortDetails(String id) {
		return loadDetails("details/skiresort", Collections.singletonList(id));
	}

	/**
	 * With cached, details found in the cache are taken from there and fetched ones are stored.
	 * Null only when the fetch fails and nothing came from the cache.
	 */
	public Set<DetailedTourOrPoi> fetchDetailedObjects(Collection<String> ids, boolean cached) {
		Set<DetailedTourOrPoi> result = new LinkedHashSet<>();
		List<String> missing = new ArrayList<>();
		for (String id : ids) {
			DetailedTourOrPoi details = cached ? getCachedDetails(id) : null;
			if (details != null) {
				result.add(details);
			} else {
				missing.add(id);
			}
		}
		if (!missing.isEmpty()) {
			Set<DetailedTourOrPoi> fetched = loadDetails("details", missing);
			if (fetched == null) {
				return result.isEmpty() ? null : result;
			}
			for (DetailedTourOrPoi details : fetched) {
				if (cached) {
					store(details);
				}
				result.add(details);
			}
		}
		return result;
	}

	private Set<DetailedTourOrPoi> loadDetails(String path, Collection<String> ids) {
		Set<DetailedTourOrPoi> details = parseStream(openStream(path + "?ids=" + joinIds(ids)), DETAILS_SET_TYPE);
		if (details != null) {
			long now = System.currentTimeMillis();
			for (DetailedTourOrPoi item : details) {
				item.setExtractionTime(now);
			}
		}
		return details;
	}

	public DetailedTourOrPoi getCachedDetails(String id) {
		return readFile(DETAILS_FILE_PREFIX + id, DetailedTourOrPoi.class);
	}

	public void cache(Set<DetailedTourOrPoi> details) {
		for (DetailedTourOrPoi item : details) {
			store(item);
		}
	}

	public void store(DetailedTourOrPoi details) {
		if (details != null && details.getId() != null) {
			writeFile(DETAILS_FILE_PREFIX + details.getId(), details);
		}
	}

	/**
	 * Never null.
	 */
	public synchronized Set<String> getSavedOfflineIds() {
		Set<String> ids = readFile(OFFLINE_IDS_FILE, ID_SET_TYPE);
		return ids != null ? ids : new HashSet<String>();
	}

	public synchronized void storeSavedOfflineIds(Set<String> ids) {
		writeFile(OFFLINE_IDS_FILE, ids);
	}

	<T> T readFile(String name, Type type) {
		File file = new File(context.getFilesDir(), name);
		try {
			return file.exists() ? this.<T>parseStream(new FileInputStream(file), type) : null;
		} catch (IOException e) {
			Logger.warn(ApiClient.class, "could not read " + name + ": " + e.getMessage());
			return null;
		}
	}

	void writeFile(String name, Object content) {
		File file = new File(context.getFilesDir(), name);
		File temp = new File(context.getFilesDir(), name + ".tmp");
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8");
			try {
				gson.toJson(content, writer);
			} finally {
				writer.close();
			}
			if (!temp.renameTo(file)) {
				Logger.warn(ApiClient.class, "could not replace " + name);
			}
		} catch (IOException e) {
			Logger.warn(ApiClient.class, "could not write " + name + ": " + e.getMessage());
		}
	}

	static void copy(InputStream in, File file) throws IOException {
		pump(in, new FileOutputStream(file));
	}

	/**
	 * Copies in to out and closes both.
	 */
	private static void pump(InputStream in, OutputStream out) throws IOException {
		try {
			StreamUtils.copy(in, out);
		} finally {
			out.close();
			in.close();
		}
	}

	static String treeName(TreeType tree) {
		return tree.name().toLowerCase(Locale.US);
	}

	static String joinIds(Collection<String> ids) {
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(encode(id));
		}
		return joined.toString();
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
