/*
 * Static front end to the library's shared ImageLoader, which ImageLoaderConfig sets up on first
 * use through getLoader. It offers synchronous and asynchronous loading, display into ImageViews
 * with optional resizing post-processors, and decoding and scaling of app resources. It also
 * displays Image bundles, which come from a resource thumbnail, a direct URL, or a file downloaded
 * into the image disk cache and then read back by name. Methods without a Context use the
 * application context.
 */
package de.mirorix.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.bundles.Image;
import de.mirorix.util.DisplayConfig;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.util.FileSizeFormatter;
import de.mirorix.views.ListButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageHelper {

	public static Bitmap getCachedBitmap(String url) {
		// Blocks until the image is loaded, using the default options, which cache in memory and
		// on disk.
		return url != null ? defaultLoader().loadImageSync(url) : null;
	}

	public static Bitmap getDisplayBitmap(String url) {
		// Same as getCachedBitmap, but the result is not kept in the memory cache.
		return url != null ? defaultLoader().loadImageSync(url, buildDisplayOptions()) : null;
	}

	public static void loadImageDefault(String url) {
		loadImageWithListener(url, null);
	}

	public static void loadImageWithListener(String url, ImageLoadingListener listener) {
		if (url != null) {
			// A null listener is allowed; the call then only warms the caches.
			defaultLoader().loadImage(url, listener);
		}
	}

	public static void loadImageCached(String url, ImageLoadingListener listener) {
		if (url != null) {
			defaultLoader().loadImage(url, buildDisplayOptions(), listener);
		}
	}

	public static void displayImage(Context context, String url, ImageView imageView) {
		if (imageView != null) {
			getLoader(context).displayImage(url, imageView);
		}
	}

	public static void displayImageSized(Context context, String url, ImageView imageView, int size) {
		if (url != null) {
			// Width 0 tells the post-processor to derive the width from the aspect ratio.
			getLoader(context).displayImage(url, imageView, buildSizedOptions(0, size));
		}
	}

	public static void displayImageSquare(Context context, String url, ImageView imageView, int size) {
		if (url != null) {
			// Equal width and height give a centre-cropped square.
			getLoader(context).displayImage(url, imageView, buildSizedOptions(size, size));
		}
	}

	public static void displayImageWithKey(Context context, String url, ImageView imageView, String key) {
		// The key is passed to the downloader as its extra object, on top of the default options.
		getLoader(context).displayImage(url, imageView,
				new DisplayImageOptions.Builder().cloneFrom(ImageLoaderConfig.defaultOptions()).extraForDownloader(key).build());
	}

	public static void cancelDisplay(Context context, ImageView imageView) {
		getLoader(context).cancelDisplayTask(imageView);
	}

	public static MemoryCache getMemoryCache(Context context) {
		return getLoader(context).getMemoryCache();
	}

	public static DiskCache getDiskCache(Context context) {
		return getLoader(context).getDiskCache();
	}

	public static File getImageCacheDir(Context context) {
		return ImageLoaderConfig.getCacheDirectory(context);
	}

	@SuppressLint("NewApi")
	public static void setBackgroundCompat(View v, Drawable d) {
		if (v != null) {
			// setBackground exists from API 16; older versions use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				v.setBackground(d);
			} else {
				v.setBackgroundDrawable(d);
			}
		}
	}

	public static void setImageResource(ImageView imageView, int resId) {
		imageView.setImageBitmap(decodeResource(resId));
	}

	public static void displayScaledImage(Activity activity, ImageView imageView, int resId) {
		// For a 1080 px wide display the image is scaled to 1080 x 1920.
		DisplayConfig displayConfig = DisplayConfigProvider.get(activity);
		// height follows a 720x1280 aspect ratio
		setScaledImageResource(imageView, resId, displayConfig.getWidth(),
				displayConfig.getWidth() * 1280.0F / 720.0F);
	}

	public static void setScaledImageResource(ImageView imageView, int resId, float newWidth, float newHeight) {
		imageView.setImageBitmap(decodeScaledResource(resId, newWidth, newHeight));
	}

	public static Bitmap decodeScaledResource(int resId, float newWidth, float newHeight) {
		Bitmap original = BitmapFactory.decodeResource(MyApplication.getAppResources(), resId);
		Bitmap spinnerBitmap = Bitmap.createScaledBitmap(original, Math.round(newWidth), Math.round(newHeight), true);
		// createScaledBitmap can return the same bitmap when the size is unchanged; recycling it
		// then would destroy the result.
		if (original != spinnerBitmap) {
			original.recycle();
		}
		return spinnerBitmap;
	}

	public static Bitmap decodeResource(int resId) {
		return BitmapFactory.decodeResource(MyApplication.getAppResources(), resId);
	}

	public static void displayFullscreen(Context context, Image image, ImageView imageView) {
		displayImageOfType(context, image, imageView, ImageType.FULLSCREEN);
	}

	public static void displayThumbnail(Context context, Image image, ImageView imageView) {
		displayImageOfType(context, image, imageView, ImageType.THUMB_SQUARE);
	}

	public static void loadLeftImage(final Context context, String downloadFile, final String leftImageFileName, final ListButton button) {
		// Waits for the download so the file exists in the disk cache, then reads it by name and
		// tints it black.
		ImageHelper.loadImageWithListener(downloadFile, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Drawable drawable = loadDrawableFromFile(context, leftImageFileName);
				if (drawable != null) {
					TintedLayerDrawable layerDrawable = new TintedLayerDrawable(drawable, R.color.black, R.color.black);
					button.setLeftImage(layerDrawable);
				}
			}
		});
	}

	private static void displayImageOfType(Context context, Image image, final ImageView imageView, final ImageType imageType) {
		// Order of sources: resource thumbnail first, then a URL shown directly, otherwise
		// ImageSource derives the download URL and the cache file name.
		if (image.hasResource()) {
			imageView.setImageDrawable(MediaStoreHelper.getThumbnail(context, image.getResourceId()));
		} else if (FileSizeFormatter.isUrl(image.getName())) {
			displayImage(context, image.getName(), imageView);
		} else {
			final ImageSource imageSource = new ImageSource(imageType, image.getName());
			loadFileImage(context, imageSource.getUrl(), imageSource.getFileName(), imageView);
		}
	}

	private static void loadFileImage(final Context context, String downloadFile, final String fileName, final ImageView imageView) {
		ImageHelper.loadImageWithListener(downloadFile, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The loaded bitmap passed in is ignored; the file in the cache directory is read
				// instead.
				Drawable drawable = loadDrawableFromFile(context, fileName);
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				}
			}
		});
	}

	private static Drawable loadDrawableFromFile(Context context, String fileName) {
		// Returns null when the file is missing; the stream is closed right after decoding.
		File file = new File(getImageCacheDir(context), fileName);
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapDrawable drawable = null;
		if (fileStream != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(fileStream);
			try {
				fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}

	private static DisplayImageOptions buildDisplayOptions() {
		// Defaults cloned, but memory caching turned off.
		return new DisplayImageOptions.Builder().cloneFrom(ImageLoaderConfig.defaultOptions()).cacheInMemory(false).build();
	}

	private static DisplayImageOptions buildSizedOptions(final int width, final int height) {
		return new DisplayImageOptions.Builder().cloneFrom(ImageLoaderConfig.defaultOptions()).postProcessor(new BitmapProcessor() {

			@Override
			public Bitmap process(Bitmap bitmap) {
				// Height 0 leaves the bitmap unchanged. With width 0, an 800x600 bitmap at height
				// 150 gets width 800*150/600 = 200 and is cropped to 200x150.
				return height > 0 ? ThumbnailUtils.extractThumbnail(bitmap, width > 0 ? width : bitmap.getWidth() * height / bitmap.getHeight(), height) : bitmap;
			}
		}).build();
	}

	private static ImageLoader defaultLoader() {
		return getLoader(MyApplication.getAppContext());
	}

	/**
	 * Every use goes through initialisation, which runs only on the first call.
	 */
	private static ImageLoader getLoader(Context context) {
		return ImageLoaderConfig.initLoader(context);
	}
}
