package de.mirorix.api;

import com.google.gson.reflect.TypeToken;

import de.mirorix.application.AppSettings;
import de.mirorix.objects.Region;
import de.mirorix.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The region tree of the content server, kept in the files dir per language, and the number of
 * objects per region.
 */
public class RegionApi {

	private final ApiClient api;

	RegionApi(ApiClient api) {
		this.api = api;
	}

	/**
	 * Loads the region tree anew in the background.
	 */
	public void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				updateAndSaveRegionTree();
			}
		}, "region-refresh").start();
	}

	/**
	 * Loads the region tree from the server and stores it; false when the request fails.
	 */
	public synchronized boolean updateAndSaveRegionTree() {
		Region root = api.parseStream(api.openStream("regions?lang=" + AppSettings.getInstance().getLanguage()), Region.class);
		if (root == null) {
			Logger.warn(RegionApi.class, "region tree could not be loaded");
			return false;
		}
		api.writeFile(getRegionFileName(), root);
		return true;
	}

	/**
	 * The top regions of the stored tree with their children, loaded first when there is none;
	 * null when that fails.
	 */
	public ArrayList<Region> loadRegionTree() {
		Region root = api.readFile(getRegionFileName(), Region.class);
		if (root == null && updateAndSaveRegionTree()) {
			root = api.readFile(getRegionFileName(), Region.class);
		}
		return root != null ? root.getRegion() : null;
	}

	/**
	 * The top regions of the stored tree, without a request; null before the tree is stored.
	 */
	public ArrayList<Region> getStoredRegionTree() {
		Region root = api.readFile(getRegionFileName(), Region.class);
		return root != null ? root.getRegion() : null;
	}

	/**
	 * Puts every region of the tree into selected, each parent before its children: the regions a
	 * region list offers.
	 */
	public void fillSelectedRegions(List<Region> regions, List<Region> selected) {
		if (regions == null) {
			return;
		}
		for (Region region : regions) {
			if (!selected.contains(region)) {
				selected.add(region);
			}
			fillSelectedRegions(region.getRegion(), selected);
		}
	}

	/**
	 * The number of objects of the category per region id, only from the given sources when there
	 * are any; null when the request fails.
	 */
	public Map<String, Integer> getContentCounts(String categoryId, String[] sourceIds) {
		StringBuilder path = new StringBuilder("regions/counts?category=").append(ApiClient.encode(categoryId));
		if (sourceIds != null && sourceIds.length > 0) {
			path.append("&sources=").append(ApiClient.joinIds(Arrays.asList(sourceIds)));
		}
		return api.parseStream(api.openStream(path.toString()), new TypeToken<HashMap<String, Integer>>() {
		}.getType());
	}

	private static String getRegionFileName() {
		return "regiontree-" + AppSettings.getInstance().getLanguage();
	}
}
