/*
 * Keeps its own singleton subclass of the library loader, separate from the one ImageLoaderConfig
 * configures. Its defaults cache in memory but not on disk. It adds a helper that shows files from
 * the app's assets through the library's assets scheme.
 */
package de.mirorix.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    private static volatile ImageLoader instance;

    public static ImageLoader getInstance(Context context) {
        // Double-checked locking: the config is built outside the lock, and the volatile field is
        // assigned only after init. Other threads therefore never see an uninitialised loader.
        if (instance == null) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(false).build()).build();

            synchronized (com.nostra13.universalimageloader.core.ImageLoader.class) {
                if (instance == null) {
                    ImageLoader loader = new ImageLoader();
                    loader.init(config);
                    instance = loader;
                }
            }
        }
        return instance;
    }

    public void displayAsset(ImageView imageView, String filename) {
        displayImage("assets://".concat(filename), imageView);
    }
}
