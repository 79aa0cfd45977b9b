/*
 * Counts saved offline entries off the main thread and shows the counts on two buttons of the
 * settings screen. The background step opens an OfflineEntryManager, reads a map of counts keyed
 * by type and closes the manager again. The result step puts the map count on the map button and
 * the ooi count on the ooi button.
 */
package de.mirorix.activities;

import de.mirorix.saveoffline.OfflineEntryManager;
import de.mirorix.util.Logger;

import java.util.Map;

class SettingsOfflineCountTask extends com.c.b.BackgroundTask<Void, Void, Map<String, Integer>> {
    final SettingsActivity settingsActivity;

    SettingsOfflineCountTask(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    protected Map<String, Integer> doInBackground(final Void... params) {
        return loadOfflineEntryCounts();
    }

    @Override
    protected void onPostExecute(final Map<String, Integer> result) {
        showOfflineEntryCounts(result);
    }

    protected Map<String, Integer> loadOfflineEntryCounts() {
        final OfflineEntryManager offlineEntryManager = new OfflineEntryManager(
                settingsActivity);
        // The manager is opened and closed within this call, so no connection outlives the task.
        offlineEntryManager.open();
        final Map<String, Integer> savedEntries = offlineEntryManager.getEntryCounts();
        offlineEntryManager.close();
        return savedEntries;
    }

    protected void showOfflineEntryCounts(final Map<String, Integer> result) {
        Logger.debug(getClass(), "RESULT == null ? " + (result == null));

        // A null map or a missing key shows 0. For example, a result holding only map=3 shows 3 on
        // the map button and 0 on the ooi button.
        settingsActivity.showEntryCount(
                settingsActivity.offlineEntriesMapButton,
                result == null || !result.containsKey("map") ? 0 : result.get("map")
                        .intValue());
        settingsActivity.showEntryCount(
                settingsActivity.offlineEntriesOoiButton,
                result == null || !result.containsKey("ooi") ? 0 : result.get("ooi")
                        .intValue());
    }
}
