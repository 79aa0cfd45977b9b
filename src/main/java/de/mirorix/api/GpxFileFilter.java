/*
 * Accepts non-directory files whose names end in .gpx, matched after lowercasing in the default
 * locale.
 */
package de.mirorix.api;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

final class GpxFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return !file.isDirectory() && file.getName().toLowerCase(Locale.getDefault()).endsWith(".gpx");
	}
}
