package de.mirorix.tracking;

import de.mirorix.framework.ResultCallback;
import de.mirorix.objects.GPXTrack;

/**
 * The recording is finished once its track is saved, or when there was none: the service stops
 * and the screen closes.
 */
class ExportCallback implements ResultCallback<GPXTrack>
{
    final TrackingTabActivity activity;

    ExportCallback(TrackingTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(GPXTrack track)
    {
        activity.stopRecorder();
        activity.finish();
    }

    @Override
    public void onEmptyResult()
    {
        activity.stopRecorder();
        activity.finish();
    }
}
