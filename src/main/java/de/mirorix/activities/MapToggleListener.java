package de.mirorix.activities;

import android.widget.CompoundButton;

import de.mirorix.application.AppConfig2;

/**
 * Writes the mobile network switch state straight into the sync settings, with no further checks.
 */
class MapToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    MapToggleListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppConfig2.getSyncConfig().setSyncOnMobileNetwork(isChecked);
    }

}
