package de.mirorix.activities;

import android.widget.CompoundButton;

import de.mirorix.application.AppConfig2;

class AutoUpdateToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    AutoUpdateToggleListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Stores the switch state directly as the additional map content setting; nothing else
        // reacts to it here.
        AppConfig2.getMapConfig().setAdditionalContentShown(isChecked);
    }
}
