/*
 * Starts geocoding in the location fragment when Enter is pressed in the search field.
 */
package de.mirorix.detaillist;

import android.view.KeyEvent;
import android.view.View;

class LocationEnterKeyListener implements View.OnKeyListener {
    final LocationSelectionFragment fragment;

    LocationEnterKeyListener(final LocationSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only the key-down event acts, so one press starts one search rather than two (down and
        // up).
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    fragment.startGeocoding();
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves every key unconsumed, Enter included, so the text field still
        // receives it.
        return false;
    }
}
