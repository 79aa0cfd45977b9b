/*
 * Relays geo game service events to the details activity. Start and tick refresh its tabs and
 * details, stop opens the game's details, and a reached station shows that station's question. A
 * reset unbinds the game connection and closes the screen.
 */
package de.mirorix.activities;

import android.app.Activity;

import de.mirorix.objects.GeoGameStation;
import de.mirorix.tools.GeoGameActions;
import de.mirorix.tools.ServiceListener;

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
        this.activity.refreshDetails();
    }

    @Override
    public void onStop() {
        // The stored content id selects which game's details are opened.
        GeoGameActions.openGameDetails((Activity) this.activity, this.contentId);
    }

    @Override
    public void onTick() {
        this.activity.refreshDetails();
        this.activity.refreshTabs();
    }

    @Override
    public void onReset() {
        // The game connection may be null; the activity is finished either way.
        if (this.activity.geoGamingConnection != null) {
            this.activity.geoGamingConnection.unbind();
        }
        this.activity.finish();
    }

    @Override
    public void onStationReached(GeoGameStation station, boolean last) {
        // The last flag is passed through with the station unchanged.
        GeoGameActions.showQuestion(this.activity, this.contentId, station, last);
    }
}
