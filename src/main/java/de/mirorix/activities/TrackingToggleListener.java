package de.mirorix.activities;

import android.widget.CompoundButton;

import de.mirorix.application.AppConfig2;

/**
 * Writes the my map switch state straight into the map settings. The activity reference is
 * kept but never read here.
 */
class TrackingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    TrackingToggleListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppConfig2.getMapConfig().setMyMapShown(isChecked);
    }

}
