/*
 * Opens a cancelable directory-picking dialog from the settings screen and passes the chosen entry
 * to DirectoryPickerResultListener.
 */
package de.mirorix.activities;

import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.detaillist.AlertDialogBuilder;

class DirectoryPickerClickListener implements View.OnClickListener
{
    final SettingsActivity settingsActivity;

    DirectoryPickerClickListener(final SettingsActivity settingsActivity)
    {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onClick(final View view)
    {
        // The picker starts in the directory of the storage that is active: the ooi storage when
        // offline is enabled, otherwise the plain offline storage. DirectoryPickerResultListener
        // uses the same test.
        settingsActivity.showDialogWithCallback(AlertDialogBuilder
                .create()
                .setTitle(R.string.Verzeichnis_waehlen)
                .setCancelable(true)
                .setCurrentDirectory(AppConfig2.getOfflineConfig()
                        .isOfflineEnabled() ? settingsActivity.ooiOfflineStorage.getDirectory() : settingsActivity.offlineStorage
                        .getDirectory())
                .setDirectoryMode(true), new DirectoryPickerResultListener(this));
    }
}
