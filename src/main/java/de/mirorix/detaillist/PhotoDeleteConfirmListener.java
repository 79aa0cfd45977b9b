/*
 * Receives the answer from the dialog opened by PhotoSelectionFragment.confirmDelete. It removes
 * the image at the index captured when that dialog was shown.
 */
package de.mirorix.detaillist;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;

class PhotoDeleteConfirmListener implements ActionCallback {
    final PhotoSelectionFragment owner;
    final int index;

    PhotoDeleteConfirmListener(PhotoSelectionFragment ownerFragment, int index) {
        this.owner = ownerFragment;
        this.index = index;
    }

    @Override
    public boolean onAction(int actionId, ActionEvent event, Intent data) {
        // delete image
        if (event == ActionEvent.POSITIVE) {
            // removeImageAt ignores an index outside the list, such as -1 when indexOf did not
            // find the image.
            owner.removeImageAt(index);
        }
        // Returns true for every event, but only POSITIVE removes anything.
        return true;
    }
}
