/*
 * Once a location is found, adds it to the prepared intent as useUserLocationAsRegion and selects
 * the DISTANCE start tab by its enum name. It then starts that intent from RegionChooserActivity,
 * changing the intent object it was given.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.location.Location;

import de.mirorix.location.LocationFoundCallback;
import de.mirorix.util.StartTab;

class NearbyRegionLocationListener implements LocationFoundCallback {

    final RegionChooserActivity activity;
    final Intent intent;

    NearbyRegionLocationListener(RegionChooserActivity regionchooseractivity, Intent intent)
    {
        activity = regionchooseractivity;
        this.intent = intent;
    }

    @Override
    public void onLocationFound(Location location)
    {
        intent.putExtra("startTabKey", StartTab.DISTANCE.name());
        intent.putExtra("useUserLocationAsRegion", location);
        activity.startActivity(intent);
    }
}
