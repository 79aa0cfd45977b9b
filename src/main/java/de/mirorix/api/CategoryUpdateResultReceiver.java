/*
 * Turns result codes from the category update service into callbacks on every registered listener,
 * skipping null entries. Codes 99 and 102 pass the bundle's category id array to the start and
 * finish callbacks, and 101 reports a failed category. Code 100 either reads a JSON set of updated
 * elements back into objects, or reports the category unchanged when the bundle has no such entry.
 */
package de.mirorix.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import de.mirorix.json.TourOrPoiTypeAdapter;
import de.mirorix.util.Logger;
import de.mirorix.objects.TourOrPoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Receives and broadcasts service update messages. You may add a {@link CategoryUpdateListener} to call back
 * events.
 */
public class CategoryUpdateResultReceiver extends ResultReceiver {
	/**
	 * Built once per receiver with the TourOrPoi type adapter registered, the same adapter the
	 * service uses when it writes the updateElements JSON.
	 */
	private com.google.gson.Gson gson;
	/**
	 * Kept in registration order. Null entries from the varargs are stored as given, which is why
	 * each dispatch loop checks for null.
	 */
	private List<CategoryUpdateListener> listeners;

	public CategoryUpdateResultReceiver(Handler handler, CategoryUpdateListener... listeners) {
		super(handler);
		com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
		gsonBuilder.registerTypeAdapter(TourOrPoi.class, new TourOrPoiTypeAdapter());
		gson = gsonBuilder.create();
		this.listeners = new ArrayList<CategoryUpdateListener>();
		if (listeners != null) {
			this.listeners.addAll(Arrays.asList(listeners));
		}
	}

	/**
	 * Broadcast receiver which handles sent result codes from
	 * {@link de.mirorix.api.CategoryUpdateService#onHandleIntent(Intent)}
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		Logger.debug(getClass(), "onReceiveResult() " + resultCode);
		// Only codes 100 and 101 carry a categoryId. For 99 and 102 this is null and unused.
		String catId = resultData.getString("categoryId");
		// 100: category finished, 101: category failed, 99: update started, 102: all categories done
		if (resultCode == 100) {
			// The service sends 100 without updateElements when nothing was saved, so listeners
			// are told the category is unchanged. A present but empty set triggers no callback at
			// all.
			if (resultData.containsKey("updateElements")) {
				Set updateElements = (Set) gson.fromJson(resultData.getString("updateElements"),
						new UpdateElementsTypeToken().getType());
				if (updateElements.size() > 0) {
					for (CategoryUpdateListener listener : listeners) {
						if (listener != null) {
							listener.onCategoryUpdated(catId, updateElements);
						}
					}
				}
			}
			else {
				for (CategoryUpdateListener listener : listeners) {
					if (listener != null) {
						listener.onCategoryUnchanged(catId);
					}
				}
			}
		}
		else if (resultCode == 101) {
			for (CategoryUpdateListener listener : listeners) {
				if (listener != null) {
					listener.onCategoryUpdateFailed(catId);
				}
			}
		}
		else if (resultCode == 99) {
			for (CategoryUpdateListener listener : listeners) {
				if (listener != null) {
					listener.onUpdateStarted(resultData.getStringArray("categoryIds"));
				}
			}
		}
		else if (resultCode == 102) {
			for (CategoryUpdateListener listener : listeners) {
				if (listener != null) {
					listener.onUpdateFinished(resultData.getStringArray("categoryIds"));
				}
			}
		}
	}

	public void addListener(CategoryUpdateListener listener) {
		// Duplicates are rejected by equals here, while the constructor adds its varargs without
		// such a check.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
