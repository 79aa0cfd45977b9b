/*
 * Runnable wrapper that calls refreshGallery on the gallery activity each time it runs.
 */
package de.mirorix.activities;

class GalleryRefreshRunnable implements Runnable {

    final GalleryActivity activity;

    GalleryRefreshRunnable(GalleryActivity galleryactivity)
    {
        activity = galleryactivity;
    }

    @Override
    public void run()
    {
        activity.refreshGallery();
    }
}
