package de.mirorix.activities;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ProgressCallbacks;
import de.mirorix.objects.DetailListObjectContainer;
import de.mirorix.objects.GPXTrack;

/**
 * Reports a track save to the list screen: it shows a saving message as progress, hides loading
 * afterwards, and puts the saved track into the shared container.
 */
class TrackSaveListener implements ProgressCallbacks<GPXTrack>
{
	final DetailListTabActivity activity;
	
	TrackSaveListener(final DetailListTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onEmptyResult()
	{
	}

	@Override
	public void onResult(final GPXTrack tour)
	{
		if (tour != null)
		{
			final DetailListObjectContainer container = activity.getContainer();
			// The track is removed and then added again, so an entry already in the container is
			// replaced by the saved one.
			container.remove(tour);
			container.add(tour);
		}
	}

	@Override
	public void showProgress()
	{
		activity.showErrorMessage(R.string._Wird_gespeichert____);
	}
	
	@Override
	public void hideProgress()
	{
		activity.hideLoading();
	}
};
