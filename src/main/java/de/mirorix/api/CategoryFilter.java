package de.mirorix.api;

import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chooses the top-tip categories whose objects are stored: a TOPTIP tree update tells which
 * objects each category has, apply then loads the objects of the chosen categories and writes
 * their category files.
 */
public class CategoryFilter {

	private final ApiClient api;
	private List<String> categoryIds = Collections.emptyList();
	private Map<String, List<String>> requestMap;

	CategoryFilter(ApiClient api) {
		this.api = api;
	}

	public synchronized void setCategoryIds(String[] ids) {
		categoryIds = new ArrayList<String>(Arrays.asList(ids));
	}

	synchronized void setRequestMap(Map<String, List<String>> requestMap) {
		this.requestMap = requestMap;
	}

	/**
	 * Writes the objects of each chosen category that the last tree update named; a category whose
	 * objects can't be loaded keeps its file.
	 */
	public synchronized void apply() {
		if (requestMap == null) {
			return;
		}
		for (String categoryId : categoryIds) {
			List<String> objectIds = requestMap.get(categoryId);
			if (objectIds == null) {
				continue;
			}
			Set<TourOrPoi> elements = api.loadElements(objectIds.toArray(new String[objectIds.size()]));
			if (elements != null) {
				api.writeFile(ApiClient.getCategoryFileName(categoryId), new ArrayList<TourOrPoi>(elements));
			} else {
				Logger.warn(CategoryFilter.class, "top tips of " + categoryId + " could not be loaded");
			}
		}
	}
}
