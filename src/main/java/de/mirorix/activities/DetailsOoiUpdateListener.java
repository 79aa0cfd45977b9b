/*
 * Reloads the details screen when a broadcast reports that its object changed or got a new id.
 */
package de.mirorix.activities;

import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.util.OfflineBroadcastReceiver;

class DetailsOoiUpdateListener extends OfflineBroadcastReceiver {
    final DetailsTabActivity activity;

    DetailsOoiUpdateListener(DetailsTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOoiUpdated(String key) {
        // Reloads only for the shown id, and only when the loaded details are not saved offline.
        // Any running load is cancelled first.
        if (activity.ooi != null && activity.ooi.getId() != null && activity.ooi.getId().equals(key)
                && this.activity.detailed != null && !activity.detailed.isSavedOffline()) {
            if (activity.loadTask != null) {
                activity.loadTask.cancel(false);
            }
            activity.loadDetails();
        }
    }

    @Override
    public void onOoiIdChanged(String oldkey, String newkey) {
        if (activity.ooi != null && activity.ooi.getId() != null && activity.ooi.getId().equals(oldkey)) {
            // The new id is stored as a tour and written back into the intent, so later reads of
            // the intent get the new id.
            activity.ooi = new Ooi(newkey, OoiType.TOUR);
            activity.getIntent().putExtra("ooi", activity.ooi);
            if (activity.loadTask != null) {
                activity.loadTask.cancel(false);
            }
            activity.loadDetails();
        }
    }
}
