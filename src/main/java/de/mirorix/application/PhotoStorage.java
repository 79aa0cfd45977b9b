package de.mirorix.application;

import android.content.Context;
import android.os.Environment;

import de.mirorix.util.FileSizeFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's picture directory on external storage, for photos and exported files.
 */
public class PhotoStorage {

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return the directory, or null when external storage is not available
	 */
	public static File getDirectory(Context context) {
		if (!isAvailable()) {
			return null;
		}
		File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return directory != null && (directory.isDirectory() || directory.mkdirs()) ? directory : null;
	}

	/**
	 * A new, not yet existing file for a JPEG photo named after the current time, or null when
	 * there is no directory.
	 */
	public static File createPhotoFile() {
		File directory = getDirectory(MyApplication.getAppContext());
		if (directory == null) {
			return null;
		}
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return new File(directory, FileSizeFormatter.uniqueName(directory, name, "jpg") + ".jpg");
	}
}
