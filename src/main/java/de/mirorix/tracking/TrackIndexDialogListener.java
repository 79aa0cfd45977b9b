/*
 * Handles the track list shown by chooseTrackToImport. Index 0 shows the connection hint, whose
 * confirmation reopens the screen with index 0. Any other index reopens the screen with that
 * track. Any result other than ITEM_SELECTED finishes the activity.
 */
package de.mirorix.tracking;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

class TrackIndexDialogListener implements ActionCallback
{
    final TrackingTabActivity activity;

    TrackIndexDialogListener(TrackingTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onAction(int requestCode, ActionEvent result, Intent data)
    {
        if (result == ActionEvent.ITEM_SELECTED)
        {
            int trackIndex = IntentExtras.getSelectedIndex(data);

            if (trackIndex == 0)
            {
                activity.showConnectionHint();
            }
            else
            {
                activity.reopenWithTrack(trackIndex);
            }
        }
        else
        {
            activity.finish();
        }
        // The event always counts as handled.
        return true;
    }
}
