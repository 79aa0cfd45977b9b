package de.mirorix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Files shipped in the app's assets.
 */
public class AssetUtils {

    /**
     * @return the path of the asset, or null when the app has no such asset
     */
    public static String findAssetPath(Context context, String name) {
        try {
            context.getAssets().open(name).close();
            return name;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return the asset's text in UTF-8, or null when it cannot be read
     */
    public static String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return StreamUtils.readText(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn(AssetUtils.class, "cannot read asset " + path);
            return null;
        }
    }

    /**
     * @return the image, or null when it cannot be read
     */
    public static Drawable loadDrawable(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return Drawable.createFromStream(in, path);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn(AssetUtils.class, "cannot read asset " + path);
            return null;
        }
    }
}
