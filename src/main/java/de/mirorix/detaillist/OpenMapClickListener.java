/*
 * Click handler that makes the fragment report an open-map request as its activity result and
 * finish.
 */
package de.mirorix.detaillist;

import android.view.View;

class OpenMapClickListener implements android.view.View.OnClickListener {
    final LocationSelectionFragment fragment;

    OpenMapClickListener(final LocationSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.openMap();
    }
}
