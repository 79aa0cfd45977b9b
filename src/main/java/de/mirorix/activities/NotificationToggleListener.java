package de.mirorix.activities;

import android.widget.CompoundButton;

import de.mirorix.application.AppConfig2;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    NotificationToggleListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The switch shows the offline mode, but the setting stores the online mode, so the value
        // is inverted.
        AppConfig2.getMapConfig().setOnlineMode(!isChecked);
    }
}
