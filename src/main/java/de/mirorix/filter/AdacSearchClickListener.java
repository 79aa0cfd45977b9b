/*
 * Click handler for the search button of AdacWwFilterFragment. It starts a search with null text,
 * so only the stored selections shape the search.
 */
package de.mirorix.filter;

import android.view.View;

class AdacSearchClickListener implements View.OnClickListener {
    final AdacWwFilterFragment fragment;

    AdacSearchClickListener(AdacWwFilterFragment adacWwFilterFragment) {
        this.fragment = adacWwFilterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startSearch(null);
    }
}
