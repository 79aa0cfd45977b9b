/*
 * Runs once location permission is granted after a tap on the position button. It sets the region
 * to the user-position marker id and a localized label, with a null bounding box and geocoder
 * result.
 */
package de.mirorix.filter;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionGrantedListener;

class CurrentPositionCallback implements PermissionGrantedListener {
    final LocationClickListener parent;

    CurrentPositionCallback(LocationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPermissionGranted() {
        String text = parent.fragment.getString(R.string.Aktuelle_Position);
        parent.fragment.applyRegionSelection("useUserLocationAsRegion", text, null, null);
    }
}
