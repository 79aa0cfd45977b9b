/*
 * Region-button handler of the default filter fragment. Each click opens the region chooser for a
 * result.
 */
package de.mirorix.filter;

import android.view.View;

class WhereClickListener implements View.OnClickListener {
    final DefaultWwFilterFragment fragment;

    WhereClickListener(DefaultWwFilterFragment defaultWwFilterFragment) {
        this.fragment = defaultWwFilterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openRegionChooser();
    }
}
