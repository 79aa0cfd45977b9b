package de.mirorix.platform;

import android.content.Context;

import com.google.gson.Gson;

import de.mirorix.api.ApiClient;
import de.mirorix.application.AppSettings;
import de.mirorix.objects.Property;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Loads the tree of properties a tour can have (e.g. "family friendly") from the content server;
 * the last loaded tree is kept in the files dir for when the server can't be reached.
 */
public class PropertyLoader {

	private final Context context;

	public PropertyLoader(final Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Null when neither the server nor the files dir has the tree.
	 */
	public Property load() {
		final String language = AppSettings.getInstance().getLanguage();
		final File file = new File(context.getFilesDir(), "community-properties-" + language);
		final ApiClient api = ApiClient.getInstance(context);
		final Property property = api.parseStream(api.openStream("properties?lang=" + language), Property.class);
		if (property != null) {
			try {
				final Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
				try {
					new Gson().toJson(property, writer);
				} finally {
					writer.close();
				}
			} catch (IOException e) {
				Logger.warn(PropertyLoader.class, "could not store properties: " + e.getMessage());
			}
			return property;
		}
		try {
			return file.exists() ? api.parseStream(new FileInputStream(file), Property.class) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
