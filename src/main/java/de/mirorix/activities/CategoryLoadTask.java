/*
 * Loads a category tree in the background, narrows it by the activity's name-prefix or tag-prefix
 * filter, and hands the result to the callback in onPostExecute. A null result shows a connection
 * error dialog instead.
 */
package de.mirorix.activities;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiConnector;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TreeType;

class CategoryLoadTask extends com.c.b.BackgroundTask
{
	final CategoryChooserActivity activity;
	private ApiConnector api;
	private CategoryCallback callback;
	private String filter; 

	public CategoryLoadTask(final CategoryChooserActivity activity,
			final Context context, final String filter)
	{
		this.activity = activity;
		this.api = ApiConnector.getInstance(context);
		this.filter = filter;
	}

	public void setCallback(final CategoryCallback callback)
	{
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(final Object[] params)
	{
		// Only the first TreeType passed to execute is used.
		return loadCategory((TreeType[]) params);
	}

	@Override
	protected void onPostExecute(final Object result)
	{
		handleResult((CategoryItem) result);
	}

	protected CategoryItem loadCategory(final TreeType... tree)
	{
		CategoryItem categoryItem = api.getCategoryTree(tree[0]);

		if (filter != null)
		{
			// The filter is a marker followed by a value wrapped in one character on each side.
			// For "prefix=[ab]", replace removes the marker and leaves "[ab]", and substring drops
			// the outer characters, so the tree is filtered by "ab".
			if (activity.filter.startsWith("prefix="))
			{
				String prefix =
						activity.filter.replace("prefix=", "");
				categoryItem =
						categoryItem.filterByName(prefix.substring(1, prefix.length() - 1));
			}
			else if (activity.filter.startsWith("tagPrefix="))
			{
				String prefix =
						activity.filter.replace("tagPrefix=", "");
				categoryItem =
						categoryItem.filterByTag(prefix.substring(1, prefix.length() - 1));
			}
		}
		
		return categoryItem;
	}

	protected void handleResult(final CategoryItem result)
	{
		// If no callback is set, a loaded tree is dropped without notice; only a null result shows
		// the error dialog.
		if (result != null)
		{
			if (callback != null)
			{
				callback.onCategoryLoaded(result);
			}
			
			return;
		}
		
		activity.showOkDialogCallback(R.string.Verbindungsfehler,
					R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
	}
}
