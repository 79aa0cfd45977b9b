package de.mirorix.tracking;

import de.mirorix.views.OnLocationSelectedListener;

/**
 * The entered name starts a new track with that title, and its recording.
 */
class TrackNameListener implements OnLocationSelectedListener
{
    final TrackingTabActivity activity;

    TrackNameListener(TrackingTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationSelected(String name)
    {
        if (activity.recorderService != null)
        {
            activity.recorderService.startNewTrack(name);
            activity.setTitle(name);
            activity.startRecording();
        }
    }
}
