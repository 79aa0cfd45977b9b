/*
 * Builds intents for picking an image, for opening the gallery screen with image ids and
 * descriptions, and for starting the in-app camera. The camera starts only after the required
 * permission is granted. It uses request code 771, so the result goes back to whichever fragment
 * or activity launched it.
 */
package de.mirorix.image;

import android.content.Context;
import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.activities.GalleryActivity;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.PermissionGrantedListener;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.BaseFragment;
import de.mirorix.tools.CameraActivity;

public class GalleryIntents {

	public static Intent createImagePickerIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return Intent.createChooser(intent, "");
	}

	public static Intent galleryIntent(Context context, CommentImageProvider source, int groupId, int selectedItem) {
		String[] photos = source.getCommentImageIds(groupId);
		String[] descriptions = source.getCommentImageDescriptions(groupId);
		// Null when the provider has no ids for the group; a title of 0 adds no title, and
		// deletion stays off.
		return photos != null ? buildGalleryIntent(context, 0, null, photos, descriptions, selectedItem, false) : null;
	}

	public static Intent buildGalleryIntent(Context context, int title, String subtitle, String[] galleryItems, String[] galleryDescriptions,
			int selectedItem, boolean allowDeletion) {
		Intent intent = new Intent(context, GalleryActivity.class);
		// title is a string resource id; zero or negative ids add no title extra.
		if (title > 0) {
			intent.putExtra("extra_title", context.getString(title));
		}
		if (subtitle != null) {
			intent.putExtra("extra_subtitle", subtitle);
		}
		// Items, index and the deletion flag are always set; subtitle and descriptions only when
		// non-null.
		intent.putExtra("extra_items", galleryItems);
		intent.putExtra("extra_index", selectedItem);
		if (galleryDescriptions != null) {
			intent.putExtra("extra_descriptions", galleryDescriptions);
		}
		intent.putExtra("extra_allow_deletion", allowDeletion);
		return intent;
	}

	public static void openCamera(final BaseActivity activity) {
		launchCamera(activity, null);
	}

	public static void openCameraFromFragment(final BaseFragment fragment) {
		launchCamera(fragment.getBaseActivity(), fragment);
	}

	private static void launchCamera(final BaseActivity activity, final BaseFragment fragment) {
		// With save-to-gallery enabled, a permission type that also covers external storage is
		// requested.
		activity.requestPermission(AppConfig2.getPhotoSettings().isSaveToGalleryEnabled() ? PermissionType.CAMERA_SAVE_EXTERNAL : PermissionType.CAMERA,
				new PermissionGrantedListener() {
					@Override
					public void onPermissionGranted() {
						Intent cameraIntent = null;
						// A fragment takes precedence, so its own onActivityResult receives the
						// 771 result.
						if (fragment != null) {
							cameraIntent = new Intent(fragment.getContext(), CameraActivity.class);
							fragment.startActivityForResult(cameraIntent, 771);
						} else if (activity != null){
							cameraIntent = new Intent(activity, CameraActivity.class);
							activity.startActivityForResult(cameraIntent, 771);
						}
					}
				});
	}
}
