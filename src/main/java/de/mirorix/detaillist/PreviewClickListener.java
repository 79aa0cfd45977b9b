/*
 * Shows the image being edited in a one-image gallery, titled with the preview string. It first
 * calls collectImage, so the caption reflects the current form fields.
 */
package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Image;
import de.mirorix.image.GalleryIntents;

class PreviewClickListener implements View.OnClickListener {
    final EditImageFragment fragment;

    PreviewClickListener(EditImageFragment editImageFragment) {
        this.fragment = editImageFragment;
    }

    @Override
    public void onClick(View view) {
        Image collectImage = this.fragment.collectImage();
        this.fragment.startActivity(GalleryIntents.buildGalleryIntent(this.fragment.getActivity(), R.string.Vorschau, null, new String[]{collectImage.getUrl()}, new String[]{collectImage.getCaption()}, 0, false));
    }
}
