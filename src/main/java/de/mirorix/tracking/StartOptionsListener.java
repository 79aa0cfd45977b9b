package de.mirorix.tracking;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.objects.GPXTrack;

/**
 * The start options of a track that has an id: 0 records a new track, 1 continues this one, 2
 * records a new track over this one's geometry.
 */
class StartOptionsListener implements ActionCallback
{
    final TrackingTabActivity activity;

    StartOptionsListener(TrackingTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onAction(int requestCode, ActionEvent result, Intent data)
    {
        if (result == ActionEvent.ITEM_SELECTED)
        {
            switch (IntentExtras.getSelectedIndex(data))
            {
                case 0:
                    activity.restartRecorder(null);
                    break;
                case 1:
                    activity.startRecording();
                    break;
                case 2:
                    GPXTrack track = activity.getTrack();
                    activity.restartRecorder(track != null ? track.getGeometry() : null);
                    break;
            }
        }
        return true;
    }
}
