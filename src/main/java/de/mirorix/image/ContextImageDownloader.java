package de.mirorix.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import de.mirorix.api.ApiClient;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The image loader's downloader; web images are requested with the app's user agent, as the
 * ApiClient requests are.
 */
public class ContextImageDownloader extends BaseImageDownloader {

	public ContextImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
		HttpURLConnection connection = super.createConnection(url, extra);
		connection.setRequestProperty("User-Agent", ApiClient.getInstance(context).getUserAgent());
		return connection;
	}
}
