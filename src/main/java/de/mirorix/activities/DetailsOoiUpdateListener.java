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
        // Reloads only when the updated key is the object on screen and its data is not saved
        // offline; an offline copy is left untouched.
        if (activity.currentOoi != null && activity.currentOoi.getId() != null && activity.currentOoi.getId().equals(key)
                && this.activity.detailData != null && !activity.detailData.isSavedOffline()) {
            if (activity.loadTask != null) {
                // cancel(false) does not interrupt a running load; the reload below starts a fresh
                // one.
                activity.loadTask.cancel(false);
            }
            activity.reload();
        }
    }

    @Override
    public void onOoiIdChanged(String oldkey, String newkey) {
        if (activity.currentOoi != null && activity.currentOoi.getId() != null && activity.currentOoi.getId().equals(oldkey)) {
            // The new id always becomes a TOUR object, and writing it into the intent keeps the
            // intent in step with the shown object.
            activity.currentOoi = new Ooi(newkey, OoiType.TOUR);
            activity.getIntent().putExtra("ooi", activity.currentOoi);
            if (activity.loadTask != null) {
                activity.loadTask.cancel(false);
            }
            activity.reload();
        }
    }
}
