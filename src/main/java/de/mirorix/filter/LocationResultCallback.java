/*
 * Completes a search around the user's position. Once a location is found, it adds the distance
 * start tab and the Location, under the marker key, to the prepared result-list intent and then
 * starts it from the fragment.
 */
package de.mirorix.filter;

import android.content.Intent;
import android.location.Location;

import de.mirorix.location.LocationFoundCallback;
import de.mirorix.util.StartTab;

class LocationResultCallback implements LocationFoundCallback {
    final WwFilterFragment fragment;
    final Intent intent;

    LocationResultCallback(WwFilterFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onLocationFound(Location location) {
        intent.putExtra("startTabKey", StartTab.DISTANCE.name());
        intent.putExtra("useUserLocationAsRegion", location);
        fragment.startActivity(intent);
    }
}
