/*
 * Returns the edited image to the calling screen and closes the editor. The result holds the image
 * from collectImage, its index and the primary-switch state, under the same keys the editor read
 * its arguments from.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.view.View;

import de.mirorix.framework.ActivityResultHelper;

class SaveImageClickListener implements View.OnClickListener {
    final EditImageFragment fragment;

    SaveImageClickListener(EditImageFragment editImageFragment) {
        this.fragment = editImageFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("image", this.fragment.collectImage());
        intent.putExtra("imageIndex", this.fragment.imageIndex);
        intent.putExtra("imageIsPrimary", this.fragment.isPrimaryChecked());
        ActivityResultHelper.deliverResult(this.fragment.getActivity(), intent);
        // The host activity finishes right after the result is delivered, so the editor closes in
        // one step.
        this.fragment.getActivity().finish();
    }
}
