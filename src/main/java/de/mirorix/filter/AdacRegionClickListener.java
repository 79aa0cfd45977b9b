/*
 * Click handler for the region row of AdacWwFilterFragment. Each click opens the region chooser
 * through the fragment it holds.
 */
package de.mirorix.filter;

import android.view.View;

class AdacRegionClickListener implements View.OnClickListener {
    final AdacWwFilterFragment fragment;

    AdacRegionClickListener(AdacWwFilterFragment adacWwFilterFragment) {
        this.fragment = adacWwFilterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openRegionChooser();
    }
}
