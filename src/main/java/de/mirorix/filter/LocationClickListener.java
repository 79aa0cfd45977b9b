/*
 * Toggles the user-position region. A true tag clears the region, and a missing or false tag
 * requests location permission, after which CurrentPositionCallback selects the position.
 */
package de.mirorix.filter;

import android.view.View;

import de.mirorix.application.PermissionType;

class LocationClickListener implements View.OnClickListener {
    final DefaultWwFilterFragment fragment;

    LocationClickListener(DefaultWwFilterFragment defaultWwFilterFragment) {
        this.fragment = defaultWwFilterFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.positionButton.getTag() != null && (boolean) fragment.positionButton.getTag()) {
            fragment.applyRegionSelection(null, null, null, null);
        } else {
            fragment.getBaseActivity().requestPermission(PermissionType.LOCATION, new CurrentPositionCallback(this));
        }
    }
}
