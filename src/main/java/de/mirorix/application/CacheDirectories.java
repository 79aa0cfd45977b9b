package de.mirorix.application;

import android.content.Context;

import java.io.File;

/**
 * Where the app caches files it can load again: external cache storage when there is some,
 * internal otherwise.
 */
public class CacheDirectories {

	public static File getDirectory(Context context) {
		File directory = context.getExternalCacheDir();
		return directory != null ? directory : context.getCacheDir();
	}

	public static File getImageDirectory(Context context) {
		File directory = new File(getDirectory(context), "images");
		directory.mkdirs();
		return directory;
	}
}
