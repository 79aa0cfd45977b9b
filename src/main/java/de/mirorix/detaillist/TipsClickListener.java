/*
 * Opens the URL held in a string resource with an ACTION_VIEW intent. PhotoSelectionFragment
 * attaches this listener to its tips text only when shouldShowSourceInfo returns true.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.mirorix.alpregio.Saarland.R;

class TipsClickListener implements View.OnClickListener {
    final PhotoSelectionFragment owner;

    TipsClickListener(PhotoSelectionFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        // open url in browser...
        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getString(R.string.Tipps_zu_Bildgroessen_und_Urheberrecht_URL))));

    }
}
