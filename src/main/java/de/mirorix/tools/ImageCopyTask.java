/*
 * Copies the local images of an ImageList into new photo files in the background while a progress
 * dialog shows, then hands the resulting file URIs and the game id to the activity. Only the first
 * parameter list is used. Null or non-local images are skipped, and a failed copy, or any copy
 * after cancellation, leaves its URI out. Cancelling the dialog cancels the task without
 * interrupting a copy in progress.
 */
package de.mirorix.tools;

import android.net.Uri;

import de.mirorix.activities.BaseActivity;
import de.mirorix.application.PhotoStorage;
import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.image.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class ImageCopyTask extends ProgressAsyncTask {
	final ShortcomingsDetectiveActivity detectiveActivity;
	final String gameId;

	ImageCopyTask(ShortcomingsDetectiveActivity detectiveActivity,
			BaseActivity activity, int messageResId, String gameId) {
		super(activity, messageResId);
		this.detectiveActivity = detectiveActivity;
		this.gameId = gameId;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Recasts the untyped parameter array so copyImages receives ImageList elements; an
		// element of another type fails here with ArrayStoreException.
		return copyImages(Arrays.copyOf(params, params.length, ImageList[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCopied((ArrayList) result);
	}

	protected ArrayList<Uri> copyImages(ImageList... params) {
		ImageList images = null;
		if (params != null && params.length > 0) {
			images = params[0];
		}
		ArrayList<Uri> results = new ArrayList<Uri>();
		if (images != null) {
			for (Image image : images) {
				if (image != null && image.isLocal()) {
					File dest = PhotoStorage.createPhotoFile();
					if (!isCancelled()
							&& MediaStoreHelper.copyImage(detectiveActivity,
									image.getPath(), dest)) {
						results.add(Uri.fromFile(dest));
					}
				}
			}
		}
		return results;
	}

	@Override
	protected void onDialogCancelled() {
		cancel(false);
	}

	protected void handleCopied(ArrayList<Uri> uris) {
		super.onPostExecute(uris);
		detectiveActivity.showCopiedImages(gameId, uris);
	}
}
