package de.mirorix.api;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.util.Pair;

import de.mirorix.json.TourOrPoiTypeAdapter;
import de.mirorix.application.AppConfig2;
import de.mirorix.io.AppFileOpener;
import de.mirorix.util.Logger;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles one update run per intent on the IntentService worker thread: 99 is sent before and 102
 * after all categories, with at most one 100 or 101 per category in between.
 */
public class CategoryUpdateService extends IntentService {

	/**
	 * The tree is stored by name() and parsed back with TreeType.valueOf, so tree must be non-null
	 * and the constant name must match when the intent is handled.
	 */
	public static Intent createIntent(Context context, String[] catIds, TreeType tree, String filenameExtension, boolean loadAll,
			ResultReceiver receiver) {
		Intent updateIntent = new Intent(context, CategoryUpdateService.class);
		updateIntent.putExtra("categoryIds", catIds);
		updateIntent.putExtra("treeType", tree.name());
		updateIntent.putExtra("filenameExtension", filenameExtension);
		updateIntent.putExtra("loadAll", loadAll);
		updateIntent.putExtra("resultReceiver", receiver);
		return updateIntent;
	}

	public CategoryUpdateService() {
		super("CategoryUpdateService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String[] catIds = intent.getStringArrayExtra("categoryIds");
		String catTypeString = intent.getStringExtra("treeType");
		// Without a tree type or ids the receiver gets nothing, not even 99 or 102.
		if (catTypeString == null || catIds == null || catIds.length == 0) {
			Logger.debug(getClass(), "category update failed: treeType or catIds missing");
			return;
		} // else

        TreeType catType = TreeType.valueOf(catTypeString);
        // A single "0" id stands for all leaf categories of the tree; if the tree has no leaves,
        // "0" stays and is processed as an ordinary id.
        if (catIds.length == 1 && catIds[0].equals("0")) {
            ApiConnector apiConnector = ApiConnector.getInstance(this);
            List<CategoryItem> cL = apiConnector.getCategories(catType);
            List<CategoryItem> l = CategoryItem.getLeaves(cL);
            if (l != null && l.size() > 0) {
                catIds = new String[l.size()];
                for (int i = 0; i < catIds.length; i++) {
                    catIds[i] = l.get(i).getId();
                }
            }
        }

		Bundle b = new Bundle();
		// The bundle carries the expanded id list, so listeners of 99 and 102 see the leaf ids
		// rather than "0".
		b.putStringArray("categoryIds", catIds);
		String filenameExtension = intent.getStringExtra("filenameExtension");
		ResultReceiver resultReceiver = intent.getParcelableExtra("resultReceiver");
		boolean loadAll = intent.getBooleanExtra("loadAll", false);

		if (resultReceiver != null) {
			// update started
			resultReceiver.send(99, b);
		}

		// TOPTIP trees are updated as a whole through the category filter, so no per-category 100
		// or 101 is sent for them.
		if (catType == TreeType.TOPTIP) {
			ApiConnector apiConnector = ApiConnector.getInstance(this);
			apiConnector.getCategoryFilter().setCategoryIds(catIds);
			apiConnector.updateTree(catType);
			apiConnector.getCategoryFilter().apply();
		}
		else {
			for (String id : catIds) {
				// update category
				updateCategory(id, catType, filenameExtension, loadAll, resultReceiver);
			}
		}
		if (resultReceiver != null) {
			// all categories done
			resultReceiver.send(102, b);
		}
	}

	/**
	 * Category updates: 1) Load the oids list of the category and the current oids saved in the categoryFile. 2) Load
	 * the update list and update the oids list if necessary together with a new lastModified file 3) Check if there are
	 * changed Elements or deleted Elements and organize this Elements 4) Delete and create Files and safe the new oids
	 * Lists
	 * 
	 * @param categoryId
	 * @param treeType
	 * @param filenameExtension
	 * @param loadAll
	 * @param resultReceiver
	 */
	@SuppressWarnings("resource")
	private void updateCategory(String categoryId, TreeType treeType, String filenameExtension, boolean loadAll,
			ResultReceiver resultReceiver) {
		ApiClient apiClient = ApiClient.getInstance(this);
		Bundle b = new Bundle();
		b.putString("categoryId", categoryId);
		// Null means the update set could not be loaded, which is reported as failed (101).
		Pair<Set<String>, Set<String>> catUpdateSet = organizeUpdateSet(categoryId, treeType, filenameExtension, loadAll);

		if (catUpdateSet == null) {
			if (resultReceiver != null) {
				resultReceiver.send(101, b);
			}
			return;
		}

		Set<String> updateSet = catUpdateSet.first;
		Set<String> deletedIds = catUpdateSet.second;
		String[] updateIds = ObjectIdListHelper.toArray(updateSet);
		// Only POI, TOUR and SKIRESORT load full details; other trees load plain elements.
		boolean isDetails = (treeType.equals(TreeType.POI) || treeType.equals(TreeType.TOUR) || treeType.equals(TreeType.SKIRESORT));
		int updateElementsSize;

		Set<TourOrPoi> updateElements = new HashSet<TourOrPoi>();

		if (updateIds.length == 0) {
			Logger.debug(getClass(), "No category update necessary.");
		}
		else {
			// Unless loadAll is set, only the first two ids are loaded.
			int updateSize = loadAll ? updateIds.length : Math.min(2, updateIds.length);
			// Example: with 5 pending ids and loadAll false, ids 0 and 1 are loaded; the other 3
			// stay in the update set that is saved back below.
			for (int i = 0; i < updateSize; ++i) {
				Set<? extends TourOrPoi> els = (isDetails ? apiClient.fetchDetails(updateIds[i]) : apiClient.loadElements(updateIds[i]));
				if (els != null) {
					updateElements.addAll(els);
					els.clear();
				}
			}
		}

		updateElementsSize = updateElements.size();

		// The early return happens only when nothing was loaded and no id list is available; with
		// an id list the file is rewritten even without updates so deleted elements get dropped.
		// On this path the update set is not saved and 100 carries no "updateElements".
		if (updateElements.size() <= 0 && deletedIds == null) {
			Logger.info(getClass(), "updateCategory(): nothing saved: no update necessary");
			if (resultReceiver != null) {
				resultReceiver.send(100, b);
			}
			return;
		}
		else {
			Logger.verbose(getClass(), "updateCategory():  limited update Size =  " + updateElements.size()
					+ ", real update Size = " + updateSet.size());
		}
		com.google.gson.stream.JsonWriter jsonWriter = null;
		com.google.gson.stream.JsonReader jsonReader = null;
		try {
			com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
			gsonBuilder.registerTypeAdapter(TourOrPoi.class, new TourOrPoiTypeAdapter());
			com.google.gson.Gson gson = gsonBuilder.create();
			// begin the loading of the category list and the Input of the TourOrPoi
			jsonWriter = JsonStreamFactory.createWriter(this.openFileOutput(
					"oids-temp",
					Context.MODE_PRIVATE));
			// The new list is written to "oids-temp" first and replaces the category file only
			// after it is complete.
			String catFileName = ApiClient.getCategoryFileName(categoryId) + filenameExtension;

			// The copy in private files is preferred, then the file opened through AppFileOpener;
			// if both fail, jsonReader stays null and only the updated elements are written.
			try {
				jsonReader = JsonStreamFactory.createReader(this.openFileInput(catFileName));
			}
			catch (Exception e) {
				try {
					jsonReader = JsonStreamFactory.createReader(AppFileOpener.open(this, catFileName));
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			jsonWriter.beginArray();

			int currentCategorySize = 0;
			int containedUpdateElements = 0;
			int deletedUpdElements = 0;

			// save all changed Elements
			for (TourOrPoi tp : updateElements) {
				// written ids are taken out of the id list; what remains there is missing locally
				if (deletedIds != null) {
					// Each written id is taken out of the id list, so at the end deletedIds holds
					// only ids found neither in the updates nor in the old file.
					deletedIds.remove(tp.getId());
				}
				gson.toJson(tp, TourOrPoi.class, jsonWriter);
				currentCategorySize++;
			}

			// save old Elements, if they are still active
			if (jsonReader != null) {
				jsonReader.beginArray();

				while (jsonReader.hasNext()) {
					TourOrPoi tp = gson.fromJson(jsonReader, TourOrPoi.class);
					// Uses TourOrPoi equality; an old element equal to an updated one is skipped
					// because its new version was already written.
					if (updateElements.contains(tp)) {
						containedUpdateElements++;
					// elements missing from the id list count as deleted
					}else if ((deletedIds == null) || (deletedIds.remove(tp.getId())))  {
						currentCategorySize++;
						gson.toJson(tp, TourOrPoi.class, jsonWriter);
					} else {
						// A second old element whose id was already consumed by remove() also
						// lands here.
						deletedUpdElements++;
					}
				}
				jsonReader.endArray();
				jsonReader.close();
			}
			jsonWriter.endArray();
			jsonWriter.close();

			Logger.debug(getClass(), "NewCatSize = " + currentCategorySize + " updateElementsSize = " + updateElementsSize
					+ " alreadyContained = " + containedUpdateElements + " deleted = " + deletedUpdElements);

			// rename temp files
			File origFile = new File(getFilesDir(), catFileName);
			{ // remove the old category file
				File orig = new File(origFile.getAbsolutePath());
				if (orig.exists()) {
					orig.delete();
				}
			}

			File origFileTemp = new File(getFilesDir(), "oids-temp");
			origFileTemp.renameTo(origFile);

			// Clear the change marker of the category within AppConfig2 and queue the remaining ids in the updateSet.
			if (deletedIds != null) {
				// The change marker is only cleared when the id list was used, which means loadAll
				// or a flagged change.
				AppConfig2.getInstance().clearCategoryChanged(categoryId, treeType);
				if (!deletedIds.isEmpty()) {
					Logger.info(getClass(), "There are " + deletedIds.size() + " missing elements, add them to the updateSet");
					// Ids still listed but absent locally are queued for loading in a later run.
					updateSet.addAll(deletedIds);
				}
			}

			// delete updateElements from the updateSet and safe it
			{
				Set<String> seen = new HashSet<String>();
				for (TourOrPoi poi : updateElements) {
					if (poi != null) {
						seen.add(poi.getId());
					}
				}

				// Example: update set {1,2,3}, loaded {1}, missing {4}; the saved set is {2,3,4}.
				updateSet.removeAll(seen);
			}
			apiClient.saveUpdateSet(categoryId, updateSet);

			Logger.info(getClass(), "updateCategory(): all saved : update sucessful");

			// TODO reduce the Elements in the Intent!
			if (resultReceiver != null && updateElements.size() > 0) {
				b.putString("updateElements", gson.toJson(updateElements, new UpdateElementsTypeToken().getType()));
				resultReceiver.send(100, b);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			closeQuietly(jsonReader);
			closeQuietly(jsonWriter);
			if (resultReceiver != null) {
				resultReceiver.send(101, b);
			}
		}
	}

	/**
	 * Loads the updateSet and the smallOldSet (if there are empty values it is set to null). Caution: SmallOldSet
	 * could be null and in addition there could be null values in the Sets!
	 * 
	 * @param categoryId
	 * @param treeType
	 * @param filenameExtension
	 * @return the updateSet and the smallOldSet, or null if the updateSet could not be loaded
	 */
	private Pair<Set<String>, Set<String>> organizeUpdateSet(String categoryId, TreeType treeType, String filenameExtension,
			boolean loadAll) {
		Pair<Set<String>, Set<String>> result = null;
		Set<String> updateSet = null;

		ApiClient apiClient = ApiClient.getInstance(this);

		updateSet = apiClient.loadUpdateSet(categoryId);
		Set<String> smallOldSet;

		if (updateSet == null) {
			Logger.debug(getClass(), "organizeCategoryUpdateSet(): loading update set returned null");
		}
		else {
			// load UpdateVersion and compare it with all ids of the category for changes
			String lastModified = apiClient.getLastModified(categoryId + filenameExtension);

			Set<String> updateVersion = apiClient.loadChangedIds(categoryId, treeType, lastModified);

			// add the updates to updateSet and write it again
			if (updateVersion != null && updateSet.addAll(updateVersion)) {
				Logger.info(getClass(), "UpdateSet changed, write the new set and lastModified");
				apiClient.saveUpdateSet(categoryId, updateSet);
				apiClient.saveLastModified(categoryId + filenameExtension);
			}

			// read an changed Set or null if there is no change
			if (loadAll || AppConfig2.getInstance().isCategoryChanged(categoryId, treeType)) {

				// the id list is only loaded if a lastModified value exists
				smallOldSet = (lastModified != null) ? apiClient.loadObjectIds(categoryId, treeType) : updateVersion;
				Logger.info(getClass(), "Checking for deleted objects");

				// An empty list becomes null, which makes the caller skip the deletion check.
				if (smallOldSet == null || smallOldSet.isEmpty()) {
					Logger.debug(getClass(), "ObjectIdList was null or empty");
					smallOldSet = null;
				}
				else {
					Logger.info(getClass(), "ObjectIdList size: " + smallOldSet.size());
				}
			}
			else {
				smallOldSet = null;
			}
			result = new Pair<Set<String>, Set<String>>(updateSet, smallOldSet);
		}

		return result;
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			}
			catch (IOException ignored) {
			}
		}
	}
}
