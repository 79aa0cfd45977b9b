/*
 * When location permission is granted, tells the fragment held by the originating click listener
 * to use the current position.
 */
package de.mirorix.detaillist;

import de.mirorix.application.PermissionGrantedListener;

class LocationPermissionCallback implements PermissionGrantedListener {
    final CurrentPositionClickListener clickListener;

    LocationPermissionCallback(final CurrentPositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPermissionGranted() {
        clickListener.fragment.useCurrentPosition();
    }
}
