package de.mirorix.activities;

import de.mirorix.util.OfflineBroadcastReceiver;

/**
 * Any offline value change restarts the size calculation. The new value itself is not used.
 */
class SettingsValueChangeListener extends OfflineBroadcastReceiver {
    final SettingsActivity settingsActivity;

    SettingsValueChangeListener(final SettingsActivity notPublic) {
        super();
        this.settingsActivity = notPublic;
    }

    @Override
    public void onValueChanged(final String newValue) {
        settingsActivity.startSizeCalculation();
    }
}
