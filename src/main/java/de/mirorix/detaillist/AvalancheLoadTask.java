/*
 * Loads avalanche regions in the background and drops those whose report is out of date. On the UI
 * thread it then shows the single remaining region, offers a chooser dialog when there are
 * several, or shows a toast and finishes the activity when none remain. Cancelling the progress
 * dialog also finishes the activity. doInBackground and onPostExecute only forward to loadReports
 * and showReports.
 */
package de.mirorix.detaillist;

import android.app.Activity;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.RemoteDataApi;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AvalancheLoadTask extends ProgressAsyncTask
{
	final AvalancheFragment fragment;

	protected AvalancheLoadTask(AvalancheFragment fragment, BaseActivity activity)
	{
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void onDialogCancelled()
	{
		Activity activity = getActivity();

		if (activity != null && !activity.isFinishing())
		{
			activity.finish();
		}
	}

	protected List<AvalancheReport$AvalancheRegion> loadReports(String... regions)
	{
		// Stays null when no region names are given or the API returns null; showReports treats
		// null like an empty list.
		List<AvalancheReport$AvalancheRegion> result = null;

		if (regions != null && regions.length != 0)
		{
			result = RemoteDataApi.getInstance(getActivity()).getAvalancheRegions(true, regions);

			if (result != null)
			{
				// Removal goes through the iterator, because removing inside a for-each loop would
				// throw ConcurrentModificationException.
				Iterator<AvalancheReport$AvalancheRegion> iterator = result.iterator();

				while (iterator.hasNext())
				{
					AvalancheReport$AvalancheRegion region = iterator.next();

					if (region.reportOutOfDate())
					{
						iterator.remove();
					}
				}
			}
		}

		return result;
	}

	protected void showReports(List<AvalancheReport$AvalancheRegion> regions)
	{
		// Calls the superclass onPostExecute directly to dismiss the progress dialog, because this
		// class's own override only forwards here.
		super.onPostExecute(regions);

		if (regions != null && regions.size() > 0)
		{
			// Example: one valid region is shown at once; three give a dialog listing their three
			// names in list order, and the chosen index maps back to the same region.
			if (regions.size() == 1)
			{
				fragment.showReport(regions.get(0));
			}
			else
			{
				List<String> items = new ArrayList<>();

				for (AvalancheReport$AvalancheRegion region : regions)
				{
					items.add(region.getName());
				}

				fragment.showDialog(AlertDialogBuilder.create()
				                                      .setTitle(R.string.Region_waehlen)
				                                      .setItems(items)
				                                      .setNegativeButton(R.string.Abbrechen)
				                                      .setCancelable(true),
						new AvalancheDialogResultHandler(this, regions));
			}
		}
		else
		{
			// Reached for a null or empty result, after every region was filtered out or none was
			// loaded.
			Toast.makeText(getActivity(),
			               R.string.Fuer_diese_Region_liegt_kein_gueltiger_Bericht_vor,
			               Toast.LENGTH_LONG).show();

			getActivity().finish();
		}
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		// Expects the execute arguments to be region name strings.
		return loadReports((String[]) params);
	}

	@Override
	protected void onPostExecute(Object object)
	{
		showReports((List<AvalancheReport$AvalancheRegion>) object);
	}
}
