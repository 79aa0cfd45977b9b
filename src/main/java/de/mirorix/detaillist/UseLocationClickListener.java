/*
 * Asks the base activity for the location permission when clicked. The region result itself is
 * built only in UseLocationCallback.onPermissionGranted.
 */
package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.application.PermissionType;

class UseLocationClickListener implements View.OnClickListener {
    final RegionListFragment owner;

    UseLocationClickListener(RegionListFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        owner.getBaseActivity().requestPermission(PermissionType.LOCATION, new UseLocationCallback(this));
    }
}
