package de.mirorix.detaillist;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import de.mirorix.activities.BaseActivity;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.PhotoStorage;
import de.mirorix.bundles.Image;
import de.mirorix.image.MediaStoreHelper;

import java.io.File;

/**
 * background job to load the selected image.
 */
class ImageLoadTask extends de.mirorix.framework.ProgressAsyncTask<Uri, Void, Image> {
    final PhotoSelectionFragment owner;

    ImageLoadTask(PhotoSelectionFragment owner, BaseActivity baseActivity) {
        super(baseActivity);
        this.owner = owner;
    }

    @Override
    protected Image doInBackground(Uri... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Image image) {
        onImageLoaded(image);
    }

    /**
     * Only the first URI is used. A null or empty params array gives a null result, which
     * onImageLoaded ignores.
     */
    protected Image loadImage(Uri... params) {
        Uri uri = null;
        if (params != null && params.length > 0) {
            uri = params[0];
        }

        Image result = null;
        if (uri != null) {
            // check if this is a content URI, or a file URI...
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {

                // check that the image can be loaded
                Bitmap bitmap = MediaStoreHelper.loadBitmap(getActivity(), uri);

                // A file URI is kept as it is once a bitmap can be decoded from it. The bitmap
                // serves only as this check and is recycled immediately.
                if (bitmap != null) {
                    //clean up bitmap
                    bitmap.recycle();
                } else {
                    // something went wrong => no image could be loaded
                    uri = null;
                }

            } else {
                // create a local copy of the content
                File tempCopy = PhotoStorage.createPhotoFile();
                // Any other scheme is copied into a new app image file and replaced by that file's
                // URI. A failed copy gives no image.
                if (MediaStoreHelper.copyToFile(owner.getContext(), uri, tempCopy)) {
                    // the content could successfully copied => we can use this one...
                    uri = Uri.fromFile(tempCopy);
                } else {
                    // something went wrong => no image could be loaded
                    uri = null;
                }
            }

            // A cancelled task returns null even when the copy succeeded.
            if (uri != null && !isCancelled()) {
                // the source information is only set if it shall be shown
                boolean showSourceInfo = owner.shouldShowSourceInfo();
                result = new Image(uri, showSourceInfo? AppConfig2.getInstance().getDefaultAuthor() : "", showSourceInfo? AppConfig2.getInstance().getDefaultSource(): "");
            }
        }
        return result;
    }

    @Override
    protected void onDialogCancelled() {
        // Closing the progress dialog cancels without interrupting; loadImage then returns null at
        // its cancellation check.
        cancel(false);

    }

    protected void onImageLoaded(Image image) {
        // The base class's post-execute handling runs before the image is handed to the fragment.
        super.onPostExecute(image);

        if (image != null) {
            owner.newImage = image;
            owner.requestTitle();
        }
    }
}
