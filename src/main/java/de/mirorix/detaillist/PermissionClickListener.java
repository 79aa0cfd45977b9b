package de.mirorix.detaillist;

import android.view.View;

/**
 * Asks for the permissions of the live view again.
 */
class PermissionClickListener implements View.OnClickListener {
    final AugmentedRealityFragment fragment;

    PermissionClickListener(AugmentedRealityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionLayout.setVisibility(View.INVISIBLE);
        fragment.startArIfAllowed();
    }
}
