/*
 * Handles the button chosen in the offline download prompt. A positive answer starts an
 * OfflineDownloadTask on the given items and stores it on the activity; a negative answer shows a
 * hint toast.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.saveoffline.OfflineDownloadItem;
import de.mirorix.saveoffline.OfflineDownloadTask;

class DownloadDialogListener implements ActionCallback {

    final MainActivity activity;
    final OfflineDownloadItem items[];

    DownloadDialogListener(MainActivity mainactivity, OfflineDownloadItem aofflinedownloaditem[])
    {
        activity = mainactivity;
        items = aofflinedownloaditem;
    }

    @Override
    public boolean onAction(int i, ActionEvent actionevent, Intent intent)
    {
        boolean flag = IntentExtras.isDontAskAgainChecked(intent);
        // The don't-ask-again checkbox is saved before the switch, so it applies whichever button
        // was pressed; when it is checked, future prompts are disabled.
        AppConfig.getDownloadSettings().setPromptEnabled(!flag);
        switch(actionevent)
        {
        case POSITIVE:
            activity.offlineDownloadTask = new OfflineDownloadTask(activity, true);
            activity.offlineDownloadTask.execute(items);
            break;

        case NEGATIVE:
            // The hint is skipped when the user opted out of further prompts.
            if(!flag)
                Toast.makeText(activity, R.string.download_next_chance_hint, 1).show();
            break;

        default:
            break;
        }
        return true;
    }
}
