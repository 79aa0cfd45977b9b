/*
 * Find-button handler that starts a search with the trimmed text, or with null when the field is
 * blank.
 */
package de.mirorix.filter;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final DefaultWwFilterFragment fragment;

    SearchClickListener(DefaultWwFilterFragment defaultWwFilterFragment) {
        this.fragment = defaultWwFilterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startSearch(fragment.getSearchText());
    }
}
