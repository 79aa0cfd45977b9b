package de.mirorix.api;

import android.content.Context;

import de.mirorix.objects.DetailedTourOrPoi;

import java.util.Collections;
import java.util.Set;

/**
 * The details of a tour, whether it lives on this device or on the server.
 */
public class TourApi {

	private final Context context;

	TourApi(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Null when neither this device nor the server has the tour.
	 */
	public DetailedTourOrPoi loadDetailedTourOrPoi(String id) {
		DetailedTourOrPoi local = LocalDataApi.getInstance(context).getDetails(id);
		if (local != null) {
			return local;
		}
		Set<DetailedTourOrPoi> details = ApiClient.getInstance(context).fetchDetailedObjects(Collections.singletonList(id), true);
		return details != null && !details.isEmpty() ? details.iterator().next() : null;
	}
}
