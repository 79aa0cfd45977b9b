package de.mirorix.io;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the data files shipped with the app (its assets).
 */
public class AppFileOpener {

	private static Set<String> shippedFiles;

	/**
	 * Reads the names of the shipped files once, so that a missing file is known without trying to
	 * open it.
	 */
	public static synchronized void initialize(Context context) {
		if (shippedFiles == null) {
			try {
				shippedFiles = new HashSet<>(Arrays.asList(context.getAssets().list("")));
			} catch (IOException e) {
				shippedFiles = new HashSet<>();
			}
		}
	}

	public static InputStream open(Context context, String fileName) throws IOException {
		initialize(context);
		if (!shippedFiles.contains(fileName)) {
			throw new FileNotFoundException(fileName);
		}
		return context.getAssets().open(fileName);
	}
}
