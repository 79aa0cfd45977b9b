/*
 * Loads a detailed tour or point of interest in the background through the tour API obtained from
 * the given context. The first execution parameter must be its id as a String.
 */
package de.mirorix.activities;

import android.content.Context;

import de.mirorix.api.ApiProvider;
import de.mirorix.api.TourApi;
import de.mirorix.framework.LoadingAsyncTask;
import de.mirorix.objects.DetailedTourOrPoi;

class DetailedTourLoadTask extends LoadingAsyncTask {
	final TourPlanningTabActivity activity;
	private TourApi api;

	public DetailedTourLoadTask(TourPlanningTabActivity tourPlanningTabActivity, Context activityContext) {
		activity = tourPlanningTabActivity;
		api = ApiProvider.getTourApi(activityContext);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadDetails((String) params[0]);
	}

	protected DetailedTourOrPoi loadDetails(String... idArray) {
		return api.loadDetailedTourOrPoi(idArray[0]);
	}
}
