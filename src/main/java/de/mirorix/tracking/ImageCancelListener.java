package de.mirorix.tracking;

import android.content.DialogInterface;

/**
 * A cancelled photo dialog adds nothing; the tab shows the track as it is.
 */
class ImageCancelListener implements DialogInterface.OnCancelListener
{
    final TrackingTabActivity activity;

    ImageCancelListener(TrackingTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.refreshTrack(false);
    }
}
