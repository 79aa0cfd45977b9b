/*
 * Handles the answer to the dialog for an unfinished track, and both answers launch tracking for
 * the item. A positive answer casts the item to Ooi and passes the base activity, while any other
 * answer passes it as a TourOrPoi with the plain activity, so the button can select a different
 * TrackLauncher.launch overload.
 */
package de.mirorix.detaillist;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.tracking.TrackLauncher;

class TrackingDialogCallback implements ActionCallback {
    final DetailListFragment fragment;
    final TourOrPoi poi;

    TrackingDialogCallback(DetailListFragment fragment, TourOrPoi poi) {
        this.fragment = fragment;
        this.poi = poi;
    }

    @Override
    public boolean onAction(int requestCode, ActionEvent nativeAction, Intent data) {
        if (nativeAction == ActionEvent.POSITIVE) {
            TrackLauncher.launch(fragment.getBaseActivity(), (Ooi) poi);
        } else {
            TrackLauncher.launch(fragment.getActivity(), poi);
        }
        // Returns true for every event.
        return true;
    }
}
