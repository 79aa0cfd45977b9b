/*
 * Click handler for the ADAC search button; it starts the same geocoding as pressing Enter in the
 * field.
 */
package de.mirorix.detaillist;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final LocationSelectionFragment fragment;

    SearchButtonClickListener(final LocationSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.startGeocoding();
    }
}
