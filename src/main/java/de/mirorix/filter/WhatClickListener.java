/*
 * Category-button handler of the default filter fragment. Each click opens the category chooser
 * for a result.
 */
package de.mirorix.filter;

import android.view.View;

class WhatClickListener implements View.OnClickListener {

    final DefaultWwFilterFragment fragment;

    WhatClickListener(DefaultWwFilterFragment defaultWwFilterFragment) {
        this.fragment = defaultWwFilterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCategoryChooser();
    }
}
