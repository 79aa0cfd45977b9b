package de.mirorix.application;

import android.content.pm.ApplicationInfo;
import android.support.v4.content.ContextCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.NavigationItem;

import java.net.URLConnection;
import java.util.Locale;

/**
 * The features and fixed settings of this app; the user's own settings are in AppConfig2.
 */
public class AppSettings extends AppConfig {

	/** Fixes less accurate than this many meters are not used while GPS observing runs. */
	private static final int MAX_FIX_ACCURACY_METERS = 50;

	private static final int ALTITUDE_SUM_METERS = 1000;

	private static final AppSettings instance = new AppSettings();

	private static LayoutProvider layoutProvider;
	private static NavigationItem navigationMenu;

	public static AppSettings getInstance() {
		return instance;
	}

	public static AppConfig getConfig() {
		return instance;
	}

	/**
	 * The key the content server knows this app by.
	 */
	public String getApiKey() {
		return MyApplication.getStringById(R.string.api_key);
	}

	/**
	 * The project whose content the server gives this app.
	 */
	public String getProjectId() {
		return MyApplication.getStringById(R.string.project_id);
	}

	/**
	 * The language in which content is shown: the device's.
	 */
	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * The server's name for this app's content set.
	 */
	public String getWorkplace() {
		return MyApplication.getStringById(R.string.workplace);
	}

	/**
	 * Whether the server may fall back to another language for content missing in this one.
	 */
	public boolean isFallbackEnabled() {
		return MyApplication.getAppResources().getBoolean(R.bool.fallback_enabled);
	}

	/**
	 * The content server: the string resource server_base_url, unless the preference
	 * "server_base_url" names another one (a test or the start command points it at the stand-in).
	 */
	public static String getServerBaseUrl() {
		return AppConfig2.preferences().getString("server_base_url", MyApplication.getStringById(R.string.server_base_url));
	}

	/**
	 * The host of the terms pages: the string resource terms_base_url, unless the preference of
	 * that name names another one (as for server_base_url).
	 */
	public static String getTermsBaseUrl() {
		return AppConfig2.preferences().getString("terms_base_url", MyApplication.getStringById(R.string.terms_base_url));
	}

	/**
	 * The Nominatim-style geocoder: the string resource nominatim_base_url, unless the preference
	 * of that name names another one (as for server_base_url).
	 */
	public static String getNominatimBaseUrl() {
		return AppConfig2.preferences().getString("nominatim_base_url", MyApplication.getStringById(R.string.nominatim_base_url));
	}

	/**
	 * The Google-style geocoder: the string resource google_geocoding_url, unless the preference of
	 * that name names another one (as for server_base_url).
	 */
	public static String getGoogleGeocodingUrl() {
		return AppConfig2.preferences().getString("google_geocoding_url", MyApplication.getStringById(R.string.google_geocoding_url));
	}

	/**
	 * The tour activities come from the server's trees.
	 */
	public static boolean isRemoteTreesEnabled() {
		return true;
	}

	public static boolean isPlannedToursEnabled() {
		return true;
	}

	public static boolean isTracksEnabled() {
		return true;
	}

	/**
	 * Object details are kept in the files dir once loaded.
	 */
	public boolean isCacheEnabled() {
		return true;
	}

	public static boolean isAudioEnabled() {
		return true;
	}

	public static boolean isVideoEnabled() {
		return true;
	}

	public static boolean isWeatherEnabled() {
		return true;
	}

	public static boolean isAvalancheReportEnabled() {
		return true;
	}

	public static boolean isGeoGameEnabled() {
		return true;
	}

	public static boolean isPublishingEnabled() {
		return true;
	}

	public static boolean isLocationEnabled() {
		return true;
	}

	public static boolean isDebugBuild() {
		return (MyApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Whether the objects a list is scrolled to are recorded, see ScrollTracker.
	 */
	public static boolean isScrollTracking() {
		return true;
	}

	/**
	 * Whether offline saving is offered.
	 */
	public boolean isOfflineAllowed() {
		return true;
	}

	/**
	 * Whether the category chooser offers an entry for all categories.
	 */
	public static boolean isAddAllOptionEnabled() {
		return true;
	}

	/**
	 * The categories whose POIs the map's panel offers, the winter ones for winter content.
	 */
	public static String[] getCategoryIds(boolean winter) {
		return MyApplication.getAppContext().getResources().getStringArray(winter ? R.array.map_winter_category_ids : R.array.map_category_ids);
	}

	public static int getFixFilterSetting() {
		return MAX_FIX_ACCURACY_METERS;
	}

	public static LayoutProvider getLayoutProvider() {
		if (layoutProvider == null) {
			layoutProvider = new LayoutProvider();
		}
		return layoutProvider;
	}

	static LayoutFactory getLayoutFactory() {
		return new LayoutFactory();
	}

	/**
	 * The main menu, read once from res/xml/navigation_menu.xml.
	 */
	public static NavigationItem getNavigationMenu() {
		if (navigationMenu == null) {
			navigationMenu = NavigationItem.inflate(MyApplication.getAppResources(), R.xml.navigation_menu);
		}
		return navigationMenu;
	}

	public static boolean isRestricted() {
		return false;
	}

	public static boolean needsRegionRefresh() {
		return true;
	}

	public static boolean shouldForceRegionUpdate() {
		return true;
	}

	public static boolean isRegionTreeEnabled() {
		return true;
	}

	public static boolean isRegionChooserEnabled() {
		return true;
	}

	public static boolean isContentUpdateEnabled() {
		return true;
	}

	public static boolean isFilterEnabled() {
		return true;
	}

	/**
	 * The extra media files (server paths) that the app offers to download at its first start.
	 */
	public static String[] getDownloadUrls() {
		return MyApplication.getAppResources().getStringArray(R.array.download_urls);
	}

	public static boolean hasDownloadUrls() {
		return getDownloadUrls().length > 0;
	}

	public static boolean hasAudio() {
		return hasDownloadOfType("audio/");
	}

	public static boolean hasVideo() {
		return hasDownloadOfType("video/");
	}

	/**
	 * Judges the files by the type their names tell.
	 */
	private static boolean hasDownloadOfType(String typePrefix) {
		for (String url : getDownloadUrls()) {
			String type = URLConnection.guessContentTypeFromName(url);
			if (type != null && type.startsWith(typePrefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The color of menu titles.
	 */
	public int getTitleColor() {
		return ContextCompat.getColor(MyApplication.getAppContext(), R.color.black);
	}

	/**
	 * The color resource behind the icon grid.
	 */
	public int getBackgroundColor() {
		return R.color.white;
	}

	public int getDarkItemBackground() {
		return R.color.dark_gray;
	}

	public int getLightItemBackground() {
		return R.color.white;
	}

	/**
	 * The background of the list row at the position: white and light gray in turn.
	 */
	public static int getStripeBackground(int position) {
		return position % 2 == 0 ? R.color.white : R.color.light_gray;
	}

	public static Colors getColors() {
		return new Colors();
	}

	/**
	 * For example "Saarland Gewinnspiel".
	 */
	public static String getMailSubject() {
		return MyApplication.getStringById(R.string.app_name) + " " + MyApplication.getStringById(R.string.Gewinnspiel);
	}

	/**
	 * For example "Saarland Gewinnspiel 42".
	 */
	public static String getMailSubject(String gameId) {
		return MyApplication.getStringById(R.string.app_name) + " " + MyApplication.getStringById(R.string.Gewinnspiel) + " " + gameId;
	}

	/**
	 * The title shown in the header of the planner screens: the app's name.
	 */
	public static String getAppTitle() {
		return MyApplication.getStringById(R.string.app_name);
	}

	/**
	 * The name of the tree that lists show when none is given: the tours.
	 */
	public static String getDefaultTree() {
		return MyApplication.getStringById(R.string.Touren);
	}

	/** The tour planner explains itself on first use. */
	public static boolean isIntroEnabled() {
		return true;
	}

	/** Photo source and licence can be entered for own images. */
	public static boolean isImageSourceInfoEnabled() {
		return true;
	}

	/**
	 * The key of the header shown by the climb contest.
	 */
	public static String getHeaderKey() {
		return "altitude_collector";
	}

	/**
	 * The meters of ascent that win the climb contest.
	 */
	public static int getAltitudeSum() {
		return ALTITUDE_SUM_METERS;
	}

	public static boolean isMobileSyncSupported() {
		return true;
	}

	/** Nothing draws additional map content, so the settings don't offer it. */
	public static boolean isAdditionalMapContentEnabled() {
		return false;
	}

	/** No map shows "Meine Karte", so the settings don't offer it. */
	public static boolean isMyMapEnabled() {
		return false;
	}

	public static boolean isNavigationEnabled() {
		return true;
	}

	/** Nothing speaks, so the settings don't offer speech output. */
	public static boolean isTextToSpeechEnabled() {
		return false;
	}

	/** Nothing sends to a watch, so the settings don't offer its vibration. */
	public static boolean isWearVibrationEnabled() {
		return false;
	}

	public static boolean isPhotoUploadEnabled() {
		return true;
	}

	public static boolean isPhotoCaptureEnabled() {
		return true;
	}

	public static boolean isPhotoSharingEnabled() {
		return true;
	}

	/**
	 * Sharing on Facebook needs the app's Facebook id.
	 */
	public static boolean isFacebookEnabled() {
		return !MyApplication.getStringById(R.string.facebook_id).isEmpty();
	}

	public static boolean isPhotoGalleryEnabled() {
		return true;
	}

	/**
	 * The color resources that tint icons.
	 */
	public static class Colors {

		public int getNormalColor() {
			return R.color.colorAccent;
		}

		public int getPressedColor() {
			return R.color.dark_gray;
		}
	}
}
