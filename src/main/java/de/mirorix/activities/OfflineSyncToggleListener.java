package de.mirorix.activities;

import android.widget.CompoundButton;

import de.mirorix.application.AppConfig2;

class OfflineSyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    OfflineSyncToggleListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Stores the switch state directly as the mobile network sync setting; nothing else reacts
        // to it here.
        AppConfig2.getSyncConfig().setSyncOnMobileNetwork(isChecked);
    }
}
