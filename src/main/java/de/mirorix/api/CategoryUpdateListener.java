package de.mirorix.api;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

/**
 * The events of a category update run, as CategoryUpdateResultReceiver hands them on: the start
 * and the end of the run with all category ids, and per category its changed objects, no change,
 * or a failure.
 */
public interface CategoryUpdateListener {

	void onUpdateStarted(String[] categoryIds);

	void onCategoryUpdated(String categoryId, Set<TourOrPoi> updatedElements);

	void onCategoryUnchanged(String categoryId);

	void onCategoryUpdateFailed(String categoryId);

	void onUpdateFinished(String[] categoryIds);
}
