/*
 * Runnable that, when run, deletes each image of the given list through MediaStoreHelper by its
 * path. A null or empty list deletes nothing.
 */
package de.mirorix.tools;

import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;
import de.mirorix.image.MediaStoreHelper;

class ImageCleanupRunnable implements Runnable {
	final ShortcomingsDetectiveActivity activity;
	final ImageList images;

	ImageCleanupRunnable(ShortcomingsDetectiveActivity activity,
			ImageList images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void run() {
		if (images != null && !images.isEmpty()) {
			for (Image image : images) {
				MediaStoreHelper.deleteImage(image.getPath());
			}
		}
	}
}
