/*
 * Saves each checked state of a switch as the wear vibration setting of the navigation config.
 */
package de.mirorix.activities;

import android.widget.CompoundButton;

import de.mirorix.application.AppConfig2;

/**
 * Writes the wear vibration switch state straight into the navigation settings.
 */
class WearVibrationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    WearVibrationToggleListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Saved on every toggle, so the setting follows the switch at once.
        AppConfig2.getNavigationConfig().setWearVibrationOn(isChecked);
    }
}
