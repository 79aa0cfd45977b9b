package de.mirorix.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import de.mirorix.bundles.TourQuery;
import de.mirorix.json.TourOrPoiTypeAdapter;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;
import de.mirorix.objects.WebTourOrPoi;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Loads the tours and POIs a TourQuery describes: the objects of categories from their category
 * files (a category without a file is loaded from the server first), objects by id, the user's
 * recorded and planned tours, or the comments of an object (a text alone is searched on the
 * server). The search text, the regions, the excluded categories and the date range then filter
 * them.
 */
class QueryLoader {

	private final Context context;
	private final ApiClient api;
	private final Gson gson = new GsonBuilder().registerTypeAdapter(TourOrPoi.class, new TourOrPoiTypeAdapter()).create();

	QueryLoader(Context context) {
		this.context = context.getApplicationContext();
		this.api = ApiClient.getInstance(context);
	}

	/**
	 * Null when the objects can't be loaded.
	 */
	Set<TourOrPoi> load(TourQuery query) {
		Set<TourOrPoi> objects;
		if (query.getSource() == null) {
			return null;
		}
		switch (query.getSource()) {
			case CATEGORY:
				objects = loadCategories(query);
				break;
			case FAVORITES:
				objects = loadObjects(ApiProvider.getInstance(context).getListIds(query.getFavoriteIds()));
				break;
			case OBJECT_ID_LIST:
				objects = loadObjects(query.hasObjectIds() ? query.getObjectIds() : query.getFavoriteIds());
				break;
			case TRACKS:
				objects = loadOwnTours();
				Set<TourOrPoi> listed = query.hasFavoriteIds()
						? loadObjects(ApiProvider.getInstance(context).getListIds(query.getFavoriteIds())) : null;
				if (listed != null) {
					objects.addAll(listed);
				}
				break;
			default:
				objects = loadComments(query.getReference());
		}
		return objects != null ? filter(objects, query) : null;
	}

	private Set<TourOrPoi> loadCategories(TourQuery query) {
		List<String> categoryIds = new ArrayList<String>(query.getIncludedTags());
		if (query.hasCategories()) {
			categoryIds.addAll(Arrays.asList(query.getCategories()));
		}
		TreeType tree = query.getTreeType() != null ? query.getTreeType() : TreeType.TOUR;
		if (categoryIds.isEmpty() && query.hasSearchQuery()) {
			// a text without categories is searched in the whole tree
			return search(query.getSearchQuery(), tree);
		}
		Set<TourOrPoi> objects = new LinkedHashSet<TourOrPoi>();
		for (String categoryId : categoryIds) {
			List<TourOrPoi> category = readCategory(categoryId);
			if (category == null) {
				category = loadCategory(categoryId, tree);
			}
			if (category == null) {
				return null;
			}
			objects.addAll(category);
			// the category update loads two objects a round; those it keeps pending are not in the file yet
			Set<String> pending = api.loadUpdateSet(categoryId);
			Set<TourOrPoi> loaded = pending != null ? loadObjects(ObjectIdListHelper.toArray(pending)) : null;
			if (loaded != null) {
				objects.addAll(loaded);
			}
		}
		return objects;
	}

	/**
	 * The objects of the tree whose title contains the text, as the server finds them.
	 */
	private Set<TourOrPoi> search(String text, TreeType tree) {
		List<String> ids = api.parseStream(api.openStream("search/" + ApiClient.treeName(tree) + "?q=" + ApiClient.encode(text)),
				new TypeToken<ArrayList<String>>() {
				}.getType());
		if (ids == null) {
			return null;
		}
		return ids.isEmpty() ? new LinkedHashSet<TourOrPoi>() : api.loadElements(ids.toArray(new String[ids.size()]));
	}

	private List<TourOrPoi> readCategory(String categoryId) {
		File file = new File(context.getFilesDir(), ApiClient.getCategoryFileName(categoryId));
		if (!file.exists()) {
			return null;
		}
		List<TourOrPoi> objects = new ArrayList<TourOrPoi>();
		try {
			JsonReader reader = JsonStreamFactory.createReader(new FileInputStream(file));
			try {
				reader.beginArray();
				while (reader.hasNext()) {
					objects.add(gson.<TourOrPoi>fromJson(reader, TourOrPoi.class));
				}
				reader.endArray();
			} finally {
				reader.close();
			}
			return objects;
		} catch (IOException | RuntimeException e) {
			Logger.warn(QueryLoader.class, "could not read category " + categoryId + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Loads the objects of the category from the server and stores them as its category file.
	 */
	private List<TourOrPoi> loadCategory(String categoryId, TreeType tree) {
		Set<String> ids = api.loadObjectIds(categoryId, tree);
		if (ids == null) {
			return null;
		}
		Set<TourOrPoi> elements = ids.isEmpty() ? new LinkedHashSet<TourOrPoi>() : api.loadElements(ids.toArray(new String[ids.size()]));
		if (elements == null) {
			return null;
		}
		List<TourOrPoi> objects = new ArrayList<TourOrPoi>(elements);
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), ApiClient.getCategoryFileName(categoryId))), "UTF-8");
			try {
				gson.toJson(objects, new TypeToken<List<TourOrPoi>>() {
				}.getType(), writer);
			} finally {
				writer.close();
			}
			api.saveLastModified(categoryId);
		} catch (IOException e) {
			Logger.warn(QueryLoader.class, "could not store category " + categoryId + ": " + e.getMessage());
		}
		return objects;
	}

	/**
	 * Objects found in the details cache are taken from there, the others are loaded.
	 */
	private Set<TourOrPoi> loadObjects(String[] ids) {
		Set<TourOrPoi> objects = new LinkedHashSet<TourOrPoi>();
		List<String> missing = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids) {
				TourOrPoi cached = api.getCachedDetails(id);
				if (cached != null) {
					objects.add(cached);
				} else {
					missing.add(id);
				}
			}
		}
		if (!missing.isEmpty()) {
			Set<TourOrPoi> loaded = api.loadElements(missing.toArray(new String[missing.size()]));
			if (loaded == null) {
				return null;
			}
			objects.addAll(loaded);
		}
		return objects;
	}

	/**
	 * The comments on the object with the id.
	 */
	private Set<TourOrPoi> loadComments(String objectId) {
		List<WebTourOrPoi> comments = api.parseStream(api.openStream("comments?ooi=" + ApiClient.encode(objectId)),
				new TypeToken<ArrayList<WebTourOrPoi>>() {
				}.getType());
		if (comments == null) {
			return null;
		}
		Set<TourOrPoi> objects = new LinkedHashSet<TourOrPoi>();
		for (WebTourOrPoi comment : comments) {
			objects.add(comment.transform());
		}
		return objects;
	}

	/**
	 * The recorded and planned tours of this device.
	 */
	private Set<TourOrPoi> loadOwnTours() {
		Set<TourOrPoi> objects = new LinkedHashSet<TourOrPoi>();
		File[] tours = context.getFilesDir().listFiles(new TourDirectoryFilter());
		if (tours != null) {
			for (File tour : tours) {
				String id = tour.getName().substring(0, tour.getName().length() - ".tour".length());
				DetailedTourOrPoi details = LocalDataApi.getInstance(context).getDetails(id);
				if (details != null) {
					objects.add(details);
				}
			}
		}
		return objects;
	}

	private Set<TourOrPoi> filter(Set<TourOrPoi> objects, TourQuery query) {
		Set<TourOrPoi> filtered = new LinkedHashSet<TourOrPoi>();
		String search = query.hasSearchQuery() ? query.getSearchQuery().toLowerCase(Locale.getDefault()) : null;
		for (TourOrPoi object : objects) {
			if (search != null && (object.getTitle() == null || !object.getTitle().toLowerCase(Locale.getDefault()).contains(search))) {
				continue;
			}
			if (query.getRegions() != null && (!object.hasRegionIds()
					|| Collections.disjoint(object.getRegionIds(), Arrays.asList(query.getRegions())))) {
				continue;
			}
			if (query.hasExcludedTags() && query.getExcludedTags().contains(object.getCategoryid())) {
				continue;
			}
			if (query.hasCondition() && !object.isInTime(query.getCondition())) {
				continue;
			}
			filtered.add(object);
		}
		return filtered;
	}
}
