/*
 * Stores each change of the compound button as the navigation config's text-to-speech on or off
 * setting.
 */
package de.mirorix.activities;

import android.widget.CompoundButton;

import de.mirorix.application.AppConfig2;

class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    SettingsCheckedListener(SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        AppConfig2.getNavigationConfig().setTextToSpeechOn(flag);
    }
}
