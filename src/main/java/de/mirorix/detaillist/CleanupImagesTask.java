/*
 * Deletes from the media store the files behind images that PhotoSelectionFragment has already
 * removed from its list. removeImages submits this task to a background executor and does not wait
 * for it.
 */
package de.mirorix.detaillist;

import android.net.Uri;

import de.mirorix.bundles.Image;
import de.mirorix.image.MediaStoreHelper;

import java.util.List;

class CleanupImagesTask implements Runnable {
    final PhotoSelectionFragment owner;
    final List images;

    CleanupImagesTask(PhotoSelectionFragment fragment, List imagesToRemove) {
        this.owner = fragment;
        this.images = imagesToRemove;
    }

    @Override
    public void run() {
        // delete the removed images...
        for (Object image1 : images) {
            Image image = (Image) image1;
            Uri imageUri = image.getUri();
            // An image without a URI has no stored file, so it is skipped instead of passed to
            // deleteImage.
            if (imageUri != null) {
                MediaStoreHelper.deleteImage(imageUri);
            }
        }
    }
}
