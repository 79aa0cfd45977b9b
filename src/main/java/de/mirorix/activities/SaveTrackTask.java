package de.mirorix.activities;

import de.mirorix.api.TrackRepository;
import de.mirorix.bundles.MenuTree;
import de.mirorix.framework.LoadingAsyncTask;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.Ooi;
import de.mirorix.tracking.TrackLauncher;

/**
 * Background task that loads the track for an Ooi, tags it with a MenuTree's activity id and icon
 * name, and saves it through TrackLauncher.
 */
class SaveTrackTask extends LoadingAsyncTask
{
	@Override
	protected Object doInBackground(final Object... params)
	{
		return saveTrack(params);
	}

	final DetailListTabActivity activity;

	SaveTrackTask(final DetailListTabActivity activity)
	{
		this.activity = activity;
	}

	protected GPXTrack saveTrack(final Object... params)
	{
		// Callers pass the Ooi first and the MenuTree second; when no track loads, null is
		// returned and nothing is saved.
		final Ooi ooi = ((Ooi) params[0]);
		final MenuTree subTree = (MenuTree) params[1];
		GPXTrack loadTrack = (GPXTrack) TrackRepository.loadTrack(ooi);

		if (loadTrack != null)
		{
			loadTrack.setActivityId(subTree.getActivityId());
			loadTrack.setIconName(subTree.getIconName());
			TrackLauncher.save(activity, loadTrack);
		}
		
		return loadTrack;
	}
}
