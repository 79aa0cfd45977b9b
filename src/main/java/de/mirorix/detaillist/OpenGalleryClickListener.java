/*
 * Opens an image picker when the gallery button is clicked.
 * PhotoSelectionFragment.onActivityResult matches request code 771 and passes the returned data
 * URI to ImageLoadTask.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.view.View;

import de.mirorix.image.GalleryIntents;

class OpenGalleryClickListener implements View.OnClickListener {
    final PhotoSelectionFragment owner;

    OpenGalleryClickListener(PhotoSelectionFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = GalleryIntents.createImagePickerIntent();
        owner.startActivityForResult(intent, 771);
    }
}
