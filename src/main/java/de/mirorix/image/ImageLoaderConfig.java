/*
 * Sets up the library's global ImageLoader once, using ImageCache over the app's image directory
 * as its disk cache, a ContextImageDownloader and the default options. Each accessor first calls
 * initLoader when needed, so imageCache is always set before it is used.
 */
package de.mirorix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import de.mirorix.application.CacheDirectories;

import java.io.File;

public class ImageLoaderConfig {

	private static ImageCache imageCache;

	/**
	 * Set after the first initLoader call; later calls just return the singleton.
	 */
	private static boolean initialized = false;

	public static ImageLoader initLoader(Context context) {
		if (!initialized) {
			imageCache = new ImageCache(context, CacheDirectories.getImageDirectory(context));
			// Thread priority 1 is Thread.MIN_PRIORITY, so loading threads yield to the UI.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(1)
					.imageDownloader(new ContextImageDownloader(context)).diskCache(imageCache).defaultDisplayImageOptions(defaultOptions()).build();
			ImageLoader.getInstance().init(config);
			initialized = true;
		}
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions defaultOptions() {
		// Caches in memory and on disk, and applies EXIF orientation.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	public static Bitmap loadThumbnail(final Context context, Uri uri, int size) {
		String uriForLoader = uri.toString();
		if (uriForLoader.startsWith("file:///") && uriForLoader.contains("%20")) {
			uriForLoader = Uri.decode(uriForLoader);
		}
		// Decoded to fit a size x size target, with no caching at all.
		Bitmap loadedImage = initLoader(context).loadImageSync(uriForLoader, new ImageSize(size, size), new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build());
		return loadedImage;
	}

	public static void configureCache(final Context context) {
		if (!initialized) {
			initLoader(context);
		}
		imageCache.configure(context);
	}

	public static File getCacheDirectory(Context context) {
		if (!initialized) {
			initLoader(context);
		}
		return imageCache.getDirectory();
	}
}
