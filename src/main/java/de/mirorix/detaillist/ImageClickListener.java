/*
 * Forwards clicks on the fullscreen image to the host's onImageClicked; the host must be a
 * GalleryActivity, or the cast throws.
 */
package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.activities.GalleryActivity;

class ImageClickListener implements View.OnClickListener {
    final GalleryFullscreenFragment fragment;

    ImageClickListener(GalleryFullscreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((GalleryActivity) fragment.getActivity()).onImageClicked();
    }
}
