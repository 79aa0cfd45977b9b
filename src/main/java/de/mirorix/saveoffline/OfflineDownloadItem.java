package de.mirorix.saveoffline;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A media file (audio, video) to download. Its local copy lives in the app's files dir under
 * "media", named by the last segment of the URL.
 */
public class OfflineDownloadItem {

    private final String url;

    public OfflineDownloadItem(String url) {
        this.url = url;
    }

    public static OfflineDownloadItem[] fromUrls(String[] urls) {
        if (urls == null) {
            return new OfflineDownloadItem[0];
        }
        final OfflineDownloadItem[] items = new OfflineDownloadItem[urls.length];
        for (int i = 0; i < urls.length; i++) {
            items[i] = new OfflineDownloadItem(urls[i]);
        }
        return items;
    }

    String getUrl() {
        return url;
    }

    /**
     * Null when the URL names no file.
     */
    public File getLocalFile(Context context) {
        final String name = url != null ? Uri.parse(url).getLastPathSegment() : null;
        return name != null ? new File(new File(context.getFilesDir(), "media"), name) : null;
    }
}
