/*
 * Forwards every category update event unchanged to the wrapped listener. When an update finishes,
 * it also cancels the activity's task and loads a new TreeLoadTask built from it.
 */
package de.mirorix.activities;

import de.mirorix.api.CategoryUpdateListener;
import de.mirorix.api.TreeLoadTask;
import de.mirorix.objects.TourOrPoi;

import java.util.Set;

class LoadCallbackWrapper implements CategoryUpdateListener
{
	final BaseDetailListActivity activity;
	final CategoryUpdateListener delegate;

	LoadCallbackWrapper(final BaseDetailListActivity activity, final CategoryUpdateListener delegate)
	{
		this.activity = activity;
		this.delegate = delegate;
	}

	@Override
	public void onUpdateStarted(String[] categoryIds)
	{
		delegate.onUpdateStarted(categoryIds);
	}

	@Override
	public void onUpdateFinished(final String[] categoryIds)
	{
		delegate.onUpdateFinished(categoryIds);
		// The delegate is told first, and the new task is created from the cancelled one, so the
		// activity's task must not be null at this point.
		activity.task.cancel(false);
		activity.task = new TreeLoadTask(activity.task);
		activity.task.load(true, false);
	}

	@Override
	public void onCategoryUpdated(final String key, final Set<TourOrPoi> pois)
	{
		delegate.onCategoryUpdated(key, pois);
	}

	@Override
	public void onCategoryUpdateFailed(final String categoryId)
	{
		delegate.onCategoryUpdateFailed(categoryId);
	}

	@Override
	public void onCategoryUnchanged(final String categoryId)
	{
		delegate.onCategoryUnchanged(categoryId);
	}
}
