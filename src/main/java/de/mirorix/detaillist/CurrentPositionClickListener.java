/*
 * Click handler that asks the fragment's activity for location permission, passing a
 * LocationPermissionCallback whose grant callback makes the fragment use the current position.
 */
package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.application.PermissionType;

class CurrentPositionClickListener implements View.OnClickListener {
    final LocationSelectionFragment fragment;

    CurrentPositionClickListener(final LocationSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getBaseActivity().requestPermission(PermissionType.LOCATION, new LocationPermissionCallback(this));
    }
}
