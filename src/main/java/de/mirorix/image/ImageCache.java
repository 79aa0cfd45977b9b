package de.mirorix.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;

import de.mirorix.application.CacheDirectories;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The disk cache of the image loader: images are files in one directory, named by the hash code
 * of their URL; the app's cache dir takes them when that directory can't be written.
 */
public class ImageCache implements DiskCache {

	private volatile DiskCache cache;

	public ImageCache(Context context, File directory) {
		cache = new UnlimitedDiskCache(directory, context.getCacheDir());
	}

	/**
	 * Moves the cache to the image directory now configured, if that has changed.
	 */
	public synchronized void configure(Context context) {
		File directory = CacheDirectories.getImageDirectory(context);
		if (!directory.equals(cache.getDirectory())) {
			cache.close();
			cache = new UnlimitedDiskCache(directory, context.getCacheDir());
		}
	}

	@Override
	public File getDirectory() {
		return cache.getDirectory();
	}

	@Override
	public File get(String imageUri) {
		return cache.get(imageUri);
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		return cache.save(imageUri, imageStream, listener);
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		return cache.save(imageUri, bitmap);
	}

	@Override
	public boolean remove(String imageUri) {
		return cache.remove(imageUri);
	}

	@Override
	public void close() {
		cache.close();
	}

	@Override
	public void clear() {
		cache.clear();
	}
}
