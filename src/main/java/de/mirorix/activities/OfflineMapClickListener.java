/*
 * Handles taps on the offline map entry of the settings screen. With offline enabled it shows the
 * offline storage dialog and restarts the size calculation when that completes. Otherwise the
 * view's Integer tag decides: 0 asks whether to save a map area now, any other value lists the
 * saved map entries.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.saveoffline.OfflineStorageDialog;

class OfflineMapClickListener implements View.OnClickListener
{
    final SettingsActivity settingsActivity;

    OfflineMapClickListener(final SettingsActivity settingsActivity)
    {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onClick(final View view)
    {
        if (AppConfig2.getOfflineConfig().isOfflineEnabled())
        {
            OfflineStorageDialog
            .show(settingsActivity, new OfflineMapDownloadListener(this));
        }
        else
        {
            // A view without a tag does nothing; a tag that is set must be an Integer for the cast
            // below.
            if (view.getTag() != null)
            {
                // CUSTOM REGION SAVE
                if (((Integer) view.getTag()).intValue() == 0)
                {
                    final int messageId = R.string.Jetzt_einen_Kartenbereich_offline_speichern_;
                    final int titleId = R.string.Kartenbereich_speichern;
                    final int positiveId = R.string.Ja;
                    final int negativeId = R.string.Nein;

                    // The prompt has Yes and No buttons and is shown under dialog id 245.
                    settingsActivity.showCustomDialog(245, titleId, messageId,
                            positiveId, negativeId, false);
                }
                else
                {
                    // Opens OfflineEntriesActivity with type map; the ooi listener opens the same
                    // activity with type ooi.
                    final Intent intent = new Intent(settingsActivity,
                            OfflineEntriesActivity.class);
                    intent.putExtra("type", "map");
                    settingsActivity.startActivity(intent);
                }
            }
        }
    }
}
