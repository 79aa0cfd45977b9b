package de.mirorix.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.f_2;
import com.b.a.b.g_2;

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

public class ImageHelper {

	public static Bitmap getCachedBitmap(String url) {
		return url != null ? defaultLoader().a(url) : null;
	}

	public static Bitmap getDisplayBitmap(String url) {
		return url != null ? defaultLoader().a(url, buildDisplayOptions()) : null;
	}

	public static void loadImageDefault(String url) {
		loadImageWithListener(url, null);
	}

	public static void loadImageWithListener(String url, com.b.a.b.f.a_2 listener) {
		if (url != null) {
			defaultLoader().a(url, listener);
		}
	}

	public static void loadImageCached(String url, com.b.a.b.f.a_2 listener) {
		if (url != null) {
			defaultLoader().a(url, buildDisplayOptions(), listener);
		}
	}

	public static void displayImage(Context context, String url, ImageView imageView) {
		if (imageView != null) {
			getLoader(context).a(url, imageView);
		}
	}

	public static void displayImageSized(Context context, String url, ImageView imageView, int size) {
		if (url != null) {
			getLoader(context).a(url, imageView, buildSizedOptions(0, size));
		}
	}

	public static void displayImageSquare(Context context, String url, ImageView imageView, int size) {
		if (url != null) {
			getLoader(context).a(url, imageView, buildSizedOptions(size, size));
		}
	}

	public static void displayImageWithKey(Context context, String url, ImageView imageView, String key) {
		getLoader(context).a(url, imageView,
				new f_2().a(ImageLoaderConfig.defaultOptions()).a(key).a());
	}

	public static void cancelDisplay(Context context, ImageView imageView) {
		getLoader(context).a(imageView);
	}

	public static com.b.a.a.b.a_2 getMemoryCache(Context context) {
		return getLoader(context).b();
	}

	public static com.b.a.a.a.a_2 getDiskCache(Context context) {
		return getLoader(context).c();
	}

	public static File getImageCacheDir(Context context) {
		return ImageLoaderConfig.getCacheDirectory(context);
	}

	@SuppressLint("NewApi")
	public static void setBackgroundCompat(View v, Drawable d) {
		if (v != null) {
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
		ImageHelper.loadImageWithListener(downloadFile, new com.b.a.b.f.c_2() {

			@Override
			public void a(String imageUri, View view, Bitmap loadedImage) {
				Drawable drawable = loadDrawableFromFile(context, leftImageFileName);
				if (drawable != null) {
					TintedLayerDrawable layerDrawable = new TintedLayerDrawable(drawable, R.color.black, R.color.black);
					button.setLeftImage(layerDrawable);
				}
			}
		});
	}

	private static void displayImageOfType(Context context, Image image, final ImageView imageView, final ImageType imageType) {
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
		ImageHelper.loadImageWithListener(downloadFile, new com.b.a.b.f.c_2() {

			@Override
			public void a(String imageUri, View view, Bitmap loadedImage) {
				Drawable drawable = loadDrawableFromFile(context, fileName);
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				}
			}
		});
	}

	private static Drawable loadDrawableFromFile(Context context, String fileName) {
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
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}

	private static com.b.a.b.d_2 buildDisplayOptions() {
		return new f_2().a(ImageLoaderConfig.defaultOptions()).a(false).a();
	}

	private static com.b.a.b.d_2 buildSizedOptions(int width, int height) {
		return new f_2().a(ImageLoaderConfig.defaultOptions()).a(width).c(height).b(height).a();
	}

	private static g_2 defaultLoader() {
		return getLoader(MyApplication.getAppContext());
	}

	private static g_2 getLoader(Context context) {
		return ImageLoaderConfig.initLoader(context);
	}
}
