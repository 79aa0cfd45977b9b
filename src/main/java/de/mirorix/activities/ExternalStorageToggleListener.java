package de.mirorix.activities;

import android.widget.CompoundButton;
import android.widget.Switch;

import de.mirorix.application.AppConfig2;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ConnectivityChecker;

/**
 * Turns external storage on only through the permission flow. Switching it off clears the setting
 * at once, with no permission request.
 */
class ExternalStorageToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity settingsActivity;
    final Switch           externalStorageSwitch;

    ExternalStorageToggleListener(final SettingsActivity settingsActivity, final Switch externalStorageSwitch)
    {
        super();
        this.settingsActivity = settingsActivity;
        this.externalStorageSwitch = externalStorageSwitch;
    }

    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            // Without the permission, the setting and the switch are reset to off first. The
            // permission request below still runs, and a later grant turns both back on.
            if (!ConnectivityChecker.hasStoragePermission(settingsActivity))
            {
                AppConfig2.getPhotoSettings().setSaveToGalleryEnabled(false);
                externalStorageSwitch.setChecked(false);
            }
            settingsActivity.requestPermission(PermissionType.EXTERNAL_STORAGE, new ExternalStorageGrantListener(this));
        }
        else
        {
            AppConfig2.getPhotoSettings().setSaveToGalleryEnabled(false);
        }
    }
}
