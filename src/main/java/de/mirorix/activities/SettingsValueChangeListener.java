/*
 * Broadcast receiver that restarts the size calculation of the settings screen each time an
 * offline value changes; the new value itself is not read.
 */
package de.mirorix.activities;

import de.mirorix.util.OfflineBroadcastReceiver;

class SettingsValueChangeListener extends OfflineBroadcastReceiver {
    final SettingsActivity settingsActivity;

    SettingsValueChangeListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onValueChanged(final String newValue) {
        settingsActivity.startSizeCalculation();
    }
}
