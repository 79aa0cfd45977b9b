package de.mirorix.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.config.freshness.FreshnessConfig;

import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.objects.CatTree;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.Property;
import de.mirorix.objects.TreeType;
import de.mirorix.objects.WeatherFavorite;
import de.mirorix.objects.WebTopTipTree;
import de.mirorix.platform.TourActivityTree;
import de.mirorix.platform.TourTreeProvider;
import de.mirorix.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The category trees of the content server, kept in the files dir per tree and language, and the
 * user's weather places. A tree older than a day is due for an update.
 */
public class ApiConnector {

	private static final String WEATHER_FAVORITES_FILE = "weatherfavorites";
	private static final String ACTIVITIES_FILE = "community-properties-activities";

	private static ApiConnector instance;

	private final ApiClient api;
	private final CategoryFilter categoryFilter;

	private ApiConnector(Context context) {
		api = ApiClient.getInstance(context);
		categoryFilter = new CategoryFilter(api);
	}

	public static synchronized ApiConnector getInstance(Context context) {
		if (instance == null) {
			instance = new ApiConnector(context);
		}
		return instance;
	}

	/**
	 * The top-tip categories whose objects the next TOPTIP tree update stores.
	 */
	public CategoryFilter getCategoryFilter() {
		return categoryFilter;
	}

	/**
	 * True when the tree was never loaded or is older than a day.
	 */
	public boolean needsUpdate(TreeType tree) {
		File file = new File(api.getContext().getFilesDir(), getTreeFileName(tree));
		return !file.exists() || System.currentTimeMillis() - file.lastModified() >= FreshnessConfig.getInstance().daysToMillis(1.0);
	}

	/**
	 * Loads the tree from the server and stores it; its categories count as changed afterwards.
	 * The TOPTIP tree comes as top-tip categories with their object ids, which the category filter
	 * keeps; the TOUR tree comes with the activity property, see getActivityTree. False when the
	 * request fails.
	 */
	public synchronized boolean updateTree(TreeType tree) {
		String path = "trees/" + ApiClient.treeName(tree) + "?lang=" + AppSettings.getInstance().getLanguage();
		CategoryItem root;
		if (tree == TreeType.TOPTIP) {
			WebTopTipTree topTips = api.parseStream(api.openStream(path), WebTopTipTree.class);
			root = topTips != null ? CategoryItem.fromCatTree(topTips.transform()) : null;
			if (root != null) {
				categoryFilter.setRequestMap(topTips.getRequestMap());
			}
		} else {
			root = api.parseStream(api.openStream(path), CategoryItem.class);
		}
		if (root == null) {
			Logger.warn(ApiConnector.class, "tree " + tree + " could not be loaded");
			return false;
		}
		api.writeFile(getTreeFileName(tree), root);
		Property activities = tree == TreeType.TOUR ? api.parseStream(api.openStream("community/properties/activities"), Property.class) : null;
		if (activities != null) {
			api.writeFile(ACTIVITIES_FILE, activities);
		}
		List<String> ids = new ArrayList<String>();
		for (CategoryItem leaf : CategoryItem.getLeaves(root)) {
			ids.add(leaf.getId());
		}
		AppConfig2.getInstance().setCategoriesChanged(ids, tree);
		return true;
	}

	/**
	 * The root of the stored tree, loaded first when there is none; null when that fails.
	 */
	public CategoryItem getCategoryTree(TreeType tree) {
		CategoryItem root = api.readFile(getTreeFileName(tree), CategoryItem.class);
		if (root == null && updateTree(tree)) {
			root = api.readFile(getTreeFileName(tree), CategoryItem.class);
		}
		return root;
	}

	/**
	 * The tour activities from the stored activity property and tour tree, without a request; the
	 * default tree before the first update.
	 */
	public TourActivityTree getActivityTree() {
		return TourTreeProvider.getTourTree(api.readFile(ACTIVITIES_FILE, Property.class),
				api.readFile(getTreeFileName(TreeType.TOUR), CatTree.class));
	}

	/**
	 * The top categories of the tree; empty when it can't be loaded.
	 */
	public List<CategoryItem> getCategories(TreeType tree) {
		CategoryItem root = getCategoryTree(tree);
		return root != null ? root.getCategories() : new ArrayList<CategoryItem>();
	}

	/**
	 * Never null. While location is on, the local weather of the device leads the list.
	 */
	public List<WeatherFavorite> loadFavorites() {
		List<WeatherFavorite> favorites = api.readFile(WEATHER_FAVORITES_FILE, new TypeToken<ArrayList<WeatherFavorite>>() {
		}.getType());
		if (favorites == null) {
			favorites = new ArrayList<WeatherFavorite>();
		}
		boolean hasLocal = false;
		for (WeatherFavorite favorite : favorites) {
			hasLocal |= favorite.isLocal();
		}
		if (!hasLocal && ConnectivityChecker.isLocationAvailable(api.getContext())) {
			favorites.add(0, WeatherFavorite.createLocal());
		}
		return favorites;
	}

	public void saveFavorites(List<WeatherFavorite> favorites) {
		api.writeFile(WEATHER_FAVORITES_FILE, favorites);
	}

	/**
	 * For example "poitree-de"; the prefixes are those that ClearUpdateDataTask drops after an
	 * app update.
	 */
	private static String getTreeFileName(TreeType tree) {
		String prefix;
		switch (tree) {
			case TOUR:
				prefix = "tourtree-";
				break;
			case POI:
				prefix = "poitree-";
				break;
			case TOPTIP:
				prefix = "toptiptree-";
				break;
			case SKIRESORT:
				prefix = "skiresortstree-";
				break;
			default:
				prefix = "conditiontree-";
		}
		return prefix + AppSettings.getInstance().getLanguage();
	}
}
