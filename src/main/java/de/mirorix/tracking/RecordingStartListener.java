package de.mirorix.tracking;

import de.mirorix.application.PermissionGrantedListener;

/**
 * With the recording permissions granted, the start options are shown; while the screen is not
 * resumed, they are asked for again on its next resume.
 */
class RecordingStartListener implements PermissionGrantedListener
{
    final TrackingTabActivity activity;

    RecordingStartListener(TrackingTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted()
    {
        if (activity.isActivityResumed())
        {
            activity.showStartOptions();
        }
        else
        {
            activity.trackingRequested = true;
        }
    }
}
