package de.mirorix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.b.a.b.f_2;
import com.b.a.b.g_2;

import de.mirorix.application.CacheDirectories;

import java.io.File;

public class ImageLoaderConfig {

	private static ImageCache imageCache;

	private static boolean initialized = false;

	public static g_2 initLoader(Context context) {
		if (!initialized) {
			imageCache = new ImageCache(context, CacheDirectories.getImageDirectory(context));
			com.b.a.b.j config = new com.b.a.b.l(context).a(1)
					.a(new ContextImageDownloader(context)).a(imageCache).a(defaultOptions()).a();
			g_2.a().a(config);
			initialized = true;
		}
		return g_2.a();
	}

	public static com.b.a.b.d_2 defaultOptions() {
		return new f_2().a(true).c(true).d(true).a();
	}

	public static Bitmap loadThumbnail(final Context context, Uri uri, int size) {
		String uriForLoader = uri.toString();
		if (uriForLoader.startsWith("file:///") && uriForLoader.contains("%20")) {
			uriForLoader = Uri.decode(uriForLoader);
		}
		Bitmap loadedImage = initLoader(context).a(uriForLoader, new com.b.a.b.a.f(size, size), new f_2().a(false).c(false).d(true).a());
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
