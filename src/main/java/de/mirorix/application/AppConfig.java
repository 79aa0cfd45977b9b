package de.mirorix.application;

import android.content.SharedPreferences;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.objects.TreeType;
import de.mirorix.saveoffline.OfflineDownloadItem;

import java.io.File;

/**
 * The configuration the server requests need, read from resources, and what the app keeps between
 * its starts, in the same preferences as AppConfig2. AppSettings is the instance.
 */
public abstract class AppConfig extends ResourceAccess {

	public abstract String getLanguage();

	public String getApiKey() {
		return getString(R.string.api_key);
	}

	public String getProjectId() {
		return getString(R.string.project_id);
	}

	public String getWorkplace() {
		return getString(R.string.workplace);
	}

	/**
	 * Whether the server may answer in another language when content lacks the requested one.
	 */
	public boolean isFallbackEnabled() {
		return getBoolean(R.bool.language_fallback);
	}

	/**
	 * The collector that was opened last, which the next start resumes; null if none was.
	 */
	public static NavigationItem getSavedNavigation() {
		SharedPreferences preferences = AppConfig2.preferences();
		String uri = preferences.getString("saved_navigation_uri", null);
		return uri != null ? new NavigationItem(preferences.getString("saved_navigation_title", null), uri) : null;
	}

	public static void saveNavigation(String title, String uri) {
		AppConfig2.preferences().edit().putString("saved_navigation_title", title).putString("saved_navigation_uri", uri).apply();
	}

	public static Prefs getPrefs() {
		return new Prefs();
	}

	public static DownloadSettings getDownloadSettings() {
		return new DownloadSettings();
	}

	public static OfflineSettings getOfflineSettings() {
		return new OfflineSettings();
	}

	public static TreeConfig getTreeConfig(TreeType treeType) {
		return new TreeConfig("tree_" + treeType.name() + "_");
	}

	public static RegionCache getRegionCache() {
		return new RegionCache();
	}

	public static class Prefs {

		/**
		 * True until the first start has been handled.
		 */
		public boolean isNewInstall() {
			return AppConfig2.preferences().getBoolean("new_install", true);
		}

		public void setNewInstall(boolean newInstall) {
			AppConfig2.preferences().edit().putBoolean("new_install", newInstall).apply();
		}

		/**
		 * 0 before the first check.
		 */
		public long getLastRegionCheck() {
			return AppConfig2.preferences().getLong("last_region_check", 0);
		}

		public void setLastRegionCheck(long time) {
			AppConfig2.preferences().edit().putLong("last_region_check", time).apply();
		}
	}

	/**
	 * The extra media files the app offers (AppSettings.getDownloadUrls).
	 */
	public static class DownloadSettings {

		/**
		 * True while a file is not downloaded yet.
		 */
		public boolean hasPendingDownloads() {
			for (OfflineDownloadItem item : OfflineDownloadItem.fromUrls(AppSettings.getDownloadUrls())) {
				File file = item.getLocalFile(getContext());
				if (file != null && !file.exists()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * True when an earlier download stopped in the middle of a file.
		 */
		public boolean isResumable() {
			for (OfflineDownloadItem item : OfflineDownloadItem.fromUrls(AppSettings.getDownloadUrls())) {
				File file = item.getLocalFile(getContext());
				if (file != null && new File(file.getPath() + ".part").exists()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Whether the download is offered at the start; on until the user ticks "don't show again".
		 */
		public boolean isPromptEnabled() {
			return AppConfig2.preferences().getBoolean("download_prompt", true);
		}

		public void setPromptEnabled(boolean enabled) {
			AppConfig2.preferences().edit().putBoolean("download_prompt", enabled).apply();
		}
	}

	public static class OfflineSettings {

		/** Map areas and content can be saved on the device. */
		public boolean isOfflineSupported() {
			return true;
		}

		/**
		 * Whether databases of an older app version are still to be looked for; true until done.
		 */
		public boolean needsMigration() {
			return AppConfig2.preferences().getBoolean("offline_needs_migration", true);
		}

		public void setNeedsMigration(boolean needsMigration) {
			AppConfig2.preferences().edit().putBoolean("offline_needs_migration", needsMigration).apply();
		}

		public void setHasOldDatabases(boolean hasOldDatabases) {
			AppConfig2.preferences().edit().putBoolean("offline_has_old_databases", hasOldDatabases).apply();
		}
	}

	/**
	 * The revision and load time of one cached category tree.
	 */
	public static class TreeConfig {

		private final String prefix;

		TreeConfig(String prefix) {
			this.prefix = prefix;
		}

		/**
		 * Stores the revision and load time of the cached tree; null forgets a value, so that the
		 * next check loads the tree again.
		 */
		public void updateCache(String revision, Long loadTime) {
			SharedPreferences.Editor editor = AppConfig2.preferences().edit();
			if (revision != null) {
				editor.putString(prefix + "revision", revision);
			} else {
				editor.remove(prefix + "revision");
			}
			if (loadTime != null) {
				editor.putLong(prefix + "load_time", loadTime);
			} else {
				editor.remove(prefix + "load_time");
			}
			editor.apply();
		}

		/**
		 * Forgets the stored revision and load time if they are the given ones; null matches any.
		 */
		public void removeCache(String revision, Long loadTime) {
			SharedPreferences preferences = AppConfig2.preferences();
			boolean revisionMatches = revision == null || revision.equals(preferences.getString(prefix + "revision", null));
			boolean timeMatches = loadTime == null || loadTime == preferences.getLong(prefix + "load_time", 0);
			if (revisionMatches && timeMatches) {
				preferences.edit().remove(prefix + "revision").remove(prefix + "load_time").apply();
			}
		}
	}

	/**
	 * The content counts kept per region, under keys "region_count_" + region id.
	 */
	public static class RegionCache {

		/**
		 * Forgets the count of the region; null forgets all.
		 */
		public void reset(String regionId) {
			SharedPreferences preferences = AppConfig2.preferences();
			SharedPreferences.Editor editor = preferences.edit();
			for (String key : preferences.getAll().keySet()) {
				if (regionId == null ? key.startsWith("region_count_") : key.equals("region_count_" + regionId)) {
					editor.remove(key);
				}
			}
			editor.apply();
		}
	}
}
