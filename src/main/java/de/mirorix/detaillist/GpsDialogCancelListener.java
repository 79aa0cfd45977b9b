/*
 * On cancel, closes the GPS wait dialog and asks LocationTracker to remove the fragment as a
 * coarse listener.
 */
package de.mirorix.detaillist;

import android.content.DialogInterface;

import de.mirorix.location.LocationTracker;

class GpsDialogCancelListener implements DialogInterface.OnCancelListener {
    final LocationSelectionFragment fragment;

    GpsDialogCancelListener(final LocationSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        LocationTracker.getInstance().removeCoarseListener(fragment);
    }
}
