/*
 * When the take-picture button is clicked, passes the owning PhotoSelectionFragment to
 * GalleryIntents.openCameraFromFragment.
 */
package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.image.GalleryIntents;

class TakePictureClickListener implements View.OnClickListener {
    final PhotoSelectionFragment owner;

    TakePictureClickListener(PhotoSelectionFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        GalleryIntents.openCameraFromFragment(owner);
    }
}
