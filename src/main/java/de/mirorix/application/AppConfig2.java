package de.mirorix.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import com.c.units.UnitSystem;
import de.mirorix.bundles.LoginData;
import de.mirorix.bundles.SetDefinition;
import de.mirorix.objects.Region;
import de.mirorix.objects.TreeType;
import java.util.ArrayList;
import java.util.List;
import android.text.format.DateFormat;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.routing.WayType;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, kept in its shared preferences and read in groups.
 */
public class AppConfig2 {

	private static final String PREFERENCES = "app_config";

	private static final AppConfig2 instance = new AppConfig2();

	public static AppConfig2 getInstance() {
		return instance;
	}

	/**
	 * The offline mode of the settings: off until switched on.
	 */
	public boolean isOfflineMode() {
		return !getMapConfig().isOnlineMode();
	}

	static SharedPreferences preferences() {
		return MyApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static ConversionState getConversionState() {
		return new ConversionState();
	}

	public static CacheState getCacheState() {
		return new CacheState();
	}

	public static SyncStatus getSyncStatus() {
		return new SyncStatus();
	}

	/**
	 * The speed the user chose for the tour activity in km/h; 0 when none was chosen.
	 */
	public float getSpeed(String activityId) {
		return preferences().getFloat("speed_" + activityId, 0f);
	}

	public void setSpeed(String activityId, float speed) {
		preferences().edit().putFloat("speed_" + activityId, speed).apply();
	}

	/**
	 * The way type the user chose for the tour activity; null when none was chosen.
	 */
	public WayType getWayType(String activityId) {
		String name = preferences().getString("way_type_" + activityId, null);
		return name != null ? WayType.valueOf(name) : null;
	}

	public void setWayType(String activityId, WayType wayType) {
		preferences().edit().putString("way_type_" + activityId, wayType.name()).apply();
	}

	public void setWayOptionFlag(boolean flag) {
		preferences().edit().putBoolean("way_option_flag", flag).apply();
	}

	/**
	 * A category is marked changed when its tree was loaded anew; its next update then looks for
	 * objects the server no longer has.
	 */
	public boolean isCategoryChanged(String categoryId, TreeType tree) {
		return preferences().getStringSet("changed_categories_" + tree.name(), new HashSet<String>()).contains(categoryId);
	}

	public void setCategoriesChanged(List<String> categoryIds, TreeType tree) {
		Set<String> changed = new HashSet<String>(preferences().getStringSet("changed_categories_" + tree.name(), new HashSet<String>()));
		changed.addAll(categoryIds);
		preferences().edit().putStringSet("changed_categories_" + tree.name(), changed).apply();
	}

	public void clearCategoryChanged(String categoryId, TreeType tree) {
		Set<String> changed = new HashSet<String>(preferences().getStringSet("changed_categories_" + tree.name(), new HashSet<String>()));
		changed.remove(categoryId);
		preferences().edit().putStringSet("changed_categories_" + tree.name(), changed).apply();
	}

	public static Units units() {
		return new Units();
	}

	public static Account account() {
		return new Account();
	}

	public static Favorites favorites() {
		return new Favorites();
	}

	public static PhotoSettings getPhotoSettings() {
		return new PhotoSettings();
	}

	public static GameStore forGame(String gameId) {
		return new GameStore(preferences(), gameId);
	}

	/**
	 * The region counts are made for the tree being listed, so the settings are the same for
	 * every tree.
	 */
	public static AppConfig2 forTreeType(TreeType type) {
		return instance;
	}

	/**
	 * Whether saving offline needs the permission to write to external storage, which the user
	 * grants at runtime.
	 */
	public boolean isStorageRequired() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * The user's offline mode: content and maps come only from what is saved on the device.
	 */
	public boolean isOffline() {
		return !getMapConfig().isOnlineMode();
	}

	/**
	 * The author given to the user's own photos until another is entered.
	 */
	public String getDefaultAuthor() {
		return preferences().getString("image_author", "");
	}

	/**
	 * The source given to the user's own photos until another is entered.
	 */
	public String getDefaultSource() {
		return preferences().getString("image_source", "");
	}

	/**
	 * The ids of the set's objects collected so far; a copy, changes are stored with saveCollected.
	 */
	public Set<String> getCollected(SetDefinition set) {
		return new HashSet<String>(preferences().getStringSet(collectedKey(set), new HashSet<String>()));
	}

	public void saveCollected(SetDefinition set, Set<String> ids) {
		preferences().edit().putStringSet(collectedKey(set), new HashSet<String>(ids)).apply();
	}

	public void clearCollected(SetDefinition set) {
		preferences().edit().remove(collectedKey(set)).apply();
	}

	/**
	 * How many collected objects have already been entered in the raffle; 0 before any entry.
	 */
	public int getGoalCount(SetDefinition set) {
		return preferences().getInt("goal_count_" + collectedKey(set), 0);
	}

	/**
	 * A set is known by its ids or its categories.
	 */
	private static String collectedKey(SetDefinition set) {
		return "collected_" + TextUtils.join(",", set.isIdList() ? set.getIdList() : set.getCategories());
	}

	/**
	 * The regions offered for the tree: those with content.
	 */
	public List<Region> filter(List<Region> regions) {
		List<Region> result = new ArrayList<Region>();
		for (Region region : regions) {
			if (region.hasContent()) {
				result.add(region);
			}
		}
		return result;
	}

	private static OfflineCapabilities offlineCapabilities;

	public static OfflineCapabilities getOfflineCapabilities() {
		if (offlineCapabilities == null) {
			offlineCapabilities = new DefaultOfflineCapabilities();
		}
		return offlineCapabilities;
	}

	public static ModeSettings getModeSettings() {
		return new ModeSettings();
	}

	public static RegionTreePreferences getRegionTreePreferences() {
		return new RegionTreePreferences();
	}

	public static OfflineConfig getOfflineConfig() {
		return new OfflineConfig();
	}

	public static SyncConfig getSyncConfig() {
		return new SyncConfig();
	}

	public static MapConfig getMapConfig() {
		return new MapConfig();
	}

	public static NavigationConfig getNavigationConfig() {
		return new NavigationConfig();
	}

	public static TourPlannerConfig getTourPlannerConfig() {
		return new TourPlannerConfig();
	}

	public static class Units {

		/**
		 * DEFAULT, the unit system of the device's locale, until another one is stored.
		 */
		public UnitSystem getUnitSystem() {
			return UnitSystem.valueOf(preferences().getString("unit_system", UnitSystem.DEFAULT.name()));
		}
	}

	public static class Account {

		/**
		 * The community login stores its token under "account_token".
		 */
		public boolean isLoggedIn() {
			return getToken() != null;
		}

		/**
		 * Null when the user is not logged in.
		 */
		public String getToken() {
			return preferences().getString("account_token", null);
		}

		/**
		 * Null when no one is logged in; the password is not kept, the token stands for it.
		 */
		public LoginData getLoginData() {
			return isLoggedIn() ? new LoginData(preferences().getString("account_user", null), null) : null;
		}

		public String getUserId() {
			return preferences().getString("account_user_id", null);
		}

		/**
		 * Stores the account after the server accepted the login and handed out the token, which
		 * stands for the password from then on.
		 */
		public void login(LoginData loginData, String token, String userId) {
			preferences().edit().putString("account_user", loginData.getUser())
					.putString("account_token", token).putString("account_user_id", userId).apply();
		}

		public void logout() {
			preferences().edit().remove("account_user").remove("account_password").remove("account_token").remove("account_user_id")
					.apply();
		}
	}

	/**
	 * Which steps of the upgrade after an app update are done: favorites, planned tours, tracks,
	 * cache, and the re-import of the tracks.
	 */
	public static class ConversionState {

		public boolean isFavoritesConverted() {
			return preferences().getBoolean("converted_favorites", false);
		}

		public void setFavoritesConverted(boolean converted) {
			preferences().edit().putBoolean("converted_favorites", converted).apply();
		}

		public boolean isPlannedToursConverted() {
			return preferences().getBoolean("converted_planned_tours", false);
		}

		public void setPlannedToursConverted(boolean converted) {
			preferences().edit().putBoolean("converted_planned_tours", converted).apply();
		}

		public boolean isTracksConverted() {
			return preferences().getBoolean("converted_tracks", false);
		}

		public void setTracksConverted(boolean converted) {
			preferences().edit().putBoolean("converted_tracks", converted).apply();
		}

		public boolean isCacheConverted() {
			return preferences().getBoolean("converted_cache", false);
		}

		public void setCacheConverted(boolean converted) {
			preferences().edit().putBoolean("converted_cache", converted).apply();
		}

		public boolean isTracksReImported() {
			return preferences().getBoolean("tracks_reimported", false);
		}

		public void setTracksReImported(boolean reImported) {
			preferences().edit().putBoolean("tracks_reimported", reImported).apply();
		}
	}

	public static class CacheState {

		/**
		 * True while the files dir holds cached details of objects.
		 */
		public boolean hasCachedData() {
			String[] names = MyApplication.getAppContext().getFilesDir().list();
			if (names != null) {
				for (String name : names) {
					if (name.startsWith("details-")) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * The state of the sync of the user's lists and own content with the server.
	 */
	public static class SyncStatus {

		/**
		 * Only a logged-in user's data is synced.
		 */
		public boolean isEnabled() {
			return account().isLoggedIn();
		}

		/**
		 * Stores now as the end of a sync of the provider.
		 */
		public void setSynced(String authority) {
			preferences().edit().putLong("last_sync_" + authority, System.currentTimeMillis()).apply();
		}

		/**
		 * When the latest sync of the providers ended, or that there was none.
		 */
		public String getStatusText(Context context, List<String> providers) {
			long last = 0;
			for (String authority : providers) {
				last = Math.max(last, preferences().getLong("last_sync_" + authority, 0));
			}
			if (last == 0) {
				return context.getString(R.string.Noch_nicht_synchronisiert);
			}
			Date date = new Date(last);
			return context.getString(R.string.Zuletzt_synchronisiert) + ": " + DateFormat.getDateFormat(context).format(date) + " "
					+ DateFormat.getTimeFormat(context).format(date);
		}
	}

	public static class Favorites {

		/**
		 * The ids of the objects on the favorites list, in the order they were added; stored
		 * comma-separated under "favorite_ids".
		 */
		public List<String> getIds() {
			String ids = preferences().getString("favorite_ids", "");
			List<String> result = new ArrayList<String>();
			for (String id : ids.split(",")) {
				if (!id.isEmpty()) {
					result.add(id);
				}
			}
			return result;
		}
	}

	public static class PhotoSettings {

		/**
		 * Off until the user switches it on.
		 */
		public boolean isSaveToGalleryEnabled() {
			return preferences().getBoolean("save_to_gallery", false);
		}

		public void setSaveToGalleryEnabled(boolean enabled) {
			preferences().edit().putBoolean("save_to_gallery", enabled).apply();
		}
	}

	public static class ModeSettings {

		/**
		 * True if content may also be loaded over a mobile network, not only over Wi-Fi; off until
		 * the user allows it.
		 */
		public boolean isAlternativeMode() {
			return preferences().getBoolean("sync_on_mobile_network", false);
		}
	}

	public static class RegionTreePreferences {

		/**
		 * When the region tree was last loaded from the server; 0 before.
		 */
		public long getLastUpdate() {
			return preferences().getLong("region_tree_last_update", 0);
		}

		public void setLastUpdate(long time) {
			preferences().edit().putLong("region_tree_last_update", time).apply();
		}
	}

	/**
	 * Where offline data is stored. With the offline package enabled, content and maps live in
	 * one directory chosen by the user; otherwise the storage root selects the device storage.
	 */
	public static class OfflineConfig {

		/** Off unless the app was set up with an offline package. */
		public boolean isOfflineEnabled() {
			return preferences().getBoolean("offline_package", false);
		}

		public boolean hasCustomDirectory() {
			return getCustomDirectory() != null;
		}

		public String getCustomDirectory() {
			return preferences().getString("offline_custom_directory", null);
		}

		public void setCustomDirectory(String path) {
			preferences().edit().putString("offline_custom_directory", path).apply();
		}

		public void setDefaultDirectory(boolean isDefault) {
			preferences().edit().putBoolean("offline_default_directory", isDefault).apply();
		}

		public void setStorageChosen(boolean chosen) {
			preferences().edit().putBoolean("offline_storage_chosen", chosen).apply();
		}

		/**
		 * Null for the app's internal storage.
		 */
		public String getStorageRoot() {
			return preferences().getString("offline_storage_root", null);
		}

		public void setStorageRoot(String root) {
			preferences().edit().putString("offline_storage_root", root).apply();
		}
	}

	public static class SyncConfig {

		/** The community's data is synced for a logged-in account. */
		public boolean isCommunityEnabled() {
			return account().isLoggedIn();
		}

		/** Off until the user allows syncing over the mobile network. */
		public boolean isSyncOnMobileNetwork() {
			return preferences().getBoolean("sync_on_mobile_network", false);
		}

		public void setSyncOnMobileNetwork(boolean enabled) {
			preferences().edit().putBoolean("sync_on_mobile_network", enabled).apply();
		}
	}

	public static class MapConfig {

		/** Online until the user switches to the offline maps. */
		public boolean isOnlineMode() {
			return preferences().getBoolean("map_online_mode", true);
		}

		public void setOnlineMode(boolean online) {
			preferences().edit().putBoolean("map_online_mode", online).apply();
		}

		public boolean isAdditionalContentShown() {
			return preferences().getBoolean("map_additional_content", true);
		}

		public void setAdditionalContentShown(boolean shown) {
			preferences().edit().putBoolean("map_additional_content", shown).apply();
		}

		public boolean isMyMapShown() {
			return preferences().getBoolean("map_my_map", true);
		}

		public void setMyMapShown(boolean shown) {
			preferences().edit().putBoolean("map_my_map", shown).apply();
		}
	}

	public static class NavigationConfig {

		public boolean isTextToSpeechOn() {
			return preferences().getBoolean("navigation_text_to_speech", true);
		}

		public void setTextToSpeechOn(boolean on) {
			preferences().edit().putBoolean("navigation_text_to_speech", on).apply();
		}

		public boolean isWearVibrationOn() {
			return preferences().getBoolean("navigation_wear_vibration", false);
		}

		public void setWearVibrationOn(boolean on) {
			preferences().edit().putBoolean("navigation_wear_vibration", on).apply();
		}
	}

	public static class TourPlannerConfig {

		public boolean isIntroShown() {
			return preferences().getBoolean("tour_planner_intro_shown", false);
		}

		public void setIntroShown(boolean shown) {
			preferences().edit().putBoolean("tour_planner_intro_shown", shown).apply();
		}
	}
}
