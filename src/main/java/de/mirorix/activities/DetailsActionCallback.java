package de.mirorix.activities;

import android.app.Activity;

import de.mirorix.tools.GeoGameActions;
import de.mirorix.tools.ServiceListener;

/**
 * Reacts to lifecycle events of the service tied to the geo game session on the details screen.
 */
class DetailsActionCallback implements ServiceListener {
    final String contentId;
    final DetailsTabActivity activity;

    DetailsActionCallback(DetailsTabActivity activity, String contentId) {
        this.activity=activity;
        this.contentId=contentId;
    }

    @Override
    public void onStart() {
        this.activity.refreshTabs();
        this.activity.refreshViews();
    }

    @Override
    public void onStop() {
        // When the service stops, the game details screen for contentId is opened.
        GeoGameActions.openGameDetails((Activity) this.activity, this.contentId);
    }

    @Override
    public void onTick() {
        this.activity.refreshViews();
        this.activity.refreshGameViews();
    }

    @Override
    public void onReset() {
        // gameSession may be null; the activity is finished either way.
        if (this.activity.gameSession != null) {
            this.activity.gameSession.end();
        }
        this.activity.finish();
    }
}
