/*
 * When the completion callback fires, starts the size calculation in SettingsActivity.
 */
package de.mirorix.activities;

import com.c.b.CompletionCallback;

class SettingsRefreshListener implements CompletionCallback {

    final SettingsActivity activity;

    SettingsRefreshListener(SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    @Override
    public void onComplete()
    {
        activity.startSizeCalculation();
    }
}
