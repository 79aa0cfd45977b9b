package de.mirorix.activities;

import com.c.b.f;

class SettingsRefreshListener implements f {

    final SettingsActivity activity;

    SettingsRefreshListener(SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    /**
     * Recalculates sizes once the refresh has completed.
     */
    @Override
    public void a()
    {
        activity.startSizeCalculation();
    }
}
