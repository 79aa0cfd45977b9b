/*
 * Accepts names starting with details- whose id, as extracted by CompatibilityLog, is in the given
 * set.
 */
package de.mirorix.api;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

final class DetailsFileFilter implements FilenameFilter {
	final Set names;

	DetailsFileFilter(Set names) {
		this.names = names;
	}

	@Override
	public boolean accept(File dir, String name) {

		return name.startsWith("details-") && names.contains(CompatibilityLog.getIdFromFileName(name));
	}
}
