/*
 * Saves a track on a background thread behind a progress dialog showing the saving text, then
 * reports to the callback on the main thread. onResult gets the track, and onEmptyResult is called
 * when no track was passed. setCallback returns the task so it can be chained before execute.
 */
package de.mirorix.tracking;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.framework.ResultCallback;
import de.mirorix.objects.GPXTrack;

/**
 * Saves a finished track behind a progress dialog and hands it to the callback; an empty result
 * means there was no track.
 */
class TrackExportDialog extends ProgressAsyncTask<GPXTrack, Void, GPXTrack>
{
    private ResultCallback<GPXTrack> callback;

    TrackExportDialog(BaseActivity activity)
    {
        super(activity, R.string._Wird_gespeichert____, false);
    }

    TrackExportDialog setCallback(ResultCallback<GPXTrack> callback)
    {
        this.callback = callback;
        return this;
    }

    @Override
    protected GPXTrack doInBackground(GPXTrack... tracks)
    {
        // Calling execute with no argument or with null gives a null track, which ends in
        // onEmptyResult.
        GPXTrack track = tracks.length > 0 ? tracks[0] : null;

        if (track != null)
        {
            TrackLauncher.save(getActivity(), track);
        }

        return track;
    }

    @Override
    protected void onPostExecute(GPXTrack track)
    {
        // The superclass step runs before the callback, so the callback is handled after it.
        super.onPostExecute(track);

        // Without a callback the result is dropped.
        if (callback != null)
        {
            if (track != null)
            {
                callback.onResult(track);
            }
            else
            {
                callback.onEmptyResult();
            }
        }
    }
}
