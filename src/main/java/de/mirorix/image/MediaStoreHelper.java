/*
 * Static helpers that read, copy, write, encode and delete images, each using a given Context or
 * the application context. I/O failures in the reading, copying and writing methods are caught and
 * returned as null or false rather than thrown. The copies stream data with StreamUtils and close
 * both streams in finally blocks. A failed copy removes what it had begun, either the new media
 * store entry or the target file, so no partly written image is left behind.
 */
package de.mirorix.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Size;

import de.mirorix.application.MyApplication;
import de.mirorix.util.Logger;
import de.mirorix.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images in files and in the device's media store.
 */
public class MediaStoreHelper {

	/**
	 * Width and height, in pixels, of the square bounds asked of the content resolver for a
	 * thumbnail.
	 */
	private static final int THUMBNAIL_SIZE = 256;

	/**
	 * @return the thumbnail of the media store image with that id, or null when it cannot be read
	 */
	public static Drawable getThumbnail(Context context, long imageId) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
		try {
			// ContentResolver.loadThumbnail exists only from Android 10 (API 29) on.
			Bitmap bitmap = context.getContentResolver().loadThumbnail(uri, new Size(THUMBNAIL_SIZE, THUMBNAIL_SIZE), null);
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			Logger.warn(MediaStoreHelper.class, "no thumbnail for image " + imageId);
			return null;
		}
	}

	/**
	 * Copies the JPEG photo into the device's picture collection.
	 */
	public static boolean addToGallery(Context context, File photo) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// RELATIVE_PATH, also from API 29, puts the new entry in the shared Pictures folder.
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
		// Insert creates an empty entry first; the bytes are then written to it through the
		// returned URI.
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			return false;
		}
		try {
			InputStream in = new FileInputStream(photo);
			try {
				OutputStream out = context.getContentResolver().openOutputStream(uri);
				try {
					StreamUtils.copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			// Removes the entry inserted above, which would otherwise stay without a complete
			// image.
			context.getContentResolver().delete(uri, null, null);
			Logger.warn(MediaStoreHelper.class, "cannot add " + photo + " to the gallery");
			return false;
		}
	}

	/**
	 * @return whether a copy of the content is now in the file
	 */
	public static boolean copyToFile(Context context, Uri source, File target) {
		try {
			InputStream in = context.getContentResolver().openInputStream(source);
			// Some providers return null here instead of throwing; that counts as failure, and the
			// target is left untouched.
			if (in == null) {
				return false;
			}
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					StreamUtils.copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			// Deletes a target that was partly written, or created just before the copy failed.
			target.delete();
			Logger.warn(MediaStoreHelper.class, "cannot copy " + source);
			return false;
		}
	}

	public static boolean copyImage(Context context, String path, File target) {
		// Wraps the path in a file URI, so the content resolver reads it like any other source.
		return copyToFile(context, Uri.fromFile(new File(path)), target);
	}

	/**
	 * @return the decoded image, or null when it cannot be read
	 */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				// decodeStream returns null for data it cannot decode, so a null result covers
				// both unreadable and undecodable input.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes the image as PNG.
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless and ignores the quality value; the result is the success flag of
				// compress.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.warn(MediaStoreHelper.class, "cannot write " + file);
			return false;
		}
	}

	/**
	 * The image as PNG in Base64, for embedding in HTML.
	 */
	public static String encodeToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the Base64 text on a single line, as a data URI needs.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Deletes a file or a media store entry.
	 */
	public static void deleteImage(Uri uri) {
		// File URIs are deleted directly on disk; any other URI is passed to the content resolver,
		// as media store entries are.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			new File(uri.getPath()).delete();
		} else {
			MyApplication.getAppContext().getContentResolver().delete(uri, null, null);
		}
	}

	public static void deleteImage(String path) {
		new File(path).delete();
	}
}
