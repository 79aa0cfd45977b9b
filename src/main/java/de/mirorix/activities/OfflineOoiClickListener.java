/*
 * Handles taps on the offline content entry of the settings screen. With offline enabled it shows
 * the offline storage dialog and restarts the size calculation once it completes. Otherwise the
 * view's Integer tag decides between a message and the list of saved ooi entries.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.saveoffline.OfflineStorageDialog;

class OfflineOoiClickListener implements View.OnClickListener
{
    final SettingsActivity settingsActivity;

    OfflineOoiClickListener(final SettingsActivity settingsActivity)
    {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onClick(final View view)
    {
        if (AppConfig2.getOfflineConfig().isOfflineEnabled())
        {
            OfflineStorageDialog
            .show(settingsActivity, new OfflineOoiDownloadListener(this));
        }
        else
        {
            // Untagged views do nothing; a tag that is set must be an Integer.
            if (view.getTag() != null)
            {
                // Tag 0 only shows a message; unlike the map entry, no save prompt is offered
                // here.
                if (((Integer) view.getTag()).intValue() == 0)
                {
                    settingsActivity.showMessage(R.string.Inhalte_koennen_ueber_den_Menuepunkt__Mehr__der_Detailansichten_);
                }
                else
                {
                    // Any other tag opens OfflineEntriesActivity with type ooi.
                    final Intent intent = new Intent(settingsActivity,
                            OfflineEntriesActivity.class);
                    intent.putExtra("type", "ooi");
                    settingsActivity.startActivity(intent);
                }
            }
        }
    }
}
