package de.mirorix.image;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import de.mirorix.api.ApiClient;
import de.mirorix.application.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A server image by name and variant: its URL ("img/<name>/<variant>" under the server base URL)
 * and the name of the file the image cache stores it in.
 */
public class ImageSource {

	private final ImageType type;
	private final String name;

	public ImageSource(ImageType type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getUrl() {
		try {
			return ApiClient.getInstance(MyApplication.getAppContext()).getBaseUrl() + "img/"
					+ URLEncoder.encode(name, "UTF-8").replace("+", "%20") + "/" + type.getVariant();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The file name under the image cache directory, as ImageCache names it.
	 */
	public String getFileName() {
		return new HashCodeFileNameGenerator().generate(getUrl());
	}
}
