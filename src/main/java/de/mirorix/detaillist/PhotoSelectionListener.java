package de.mirorix.detaillist;

import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;

/**
 * Listener for changes of the photo selection.
 */
public interface PhotoSelectionListener {

    /**
     * The context of the PhotoSelectionFragment can implement this listener (see #onAttach(Context), #onDetach()).<br/>
     * This method is called when a single image was selected, but the title is not yet entered by the user.
     * @param image the selected image
     */
    void onImageSelected(Image image);

    /**
     * The context of the PhotoSelectionFragment can implement this listener (see #onAttach(Context), #onDetach()).<br/>
     * This method is called when the photo selection is updated.
     * @param images the new list of selected images.
     * @see PhotoSelectionFragment
     */
    void onImagesChanged(ImageList images);
}
