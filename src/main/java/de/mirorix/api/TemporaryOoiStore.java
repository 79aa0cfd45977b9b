package de.mirorix.api;

import de.mirorix.objects.Ooi;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects held in memory only, by id, e.g. a planned tour or a recorded track that is not saved.
 */
public final class TemporaryOoiStore {

	private static final Map<String, Ooi> OOIS = new HashMap<>();

	private TemporaryOoiStore() {
	}

	/**
	 * The object held under the id of ooi, or null.
	 */
	public static synchronized Ooi get(Ooi ooi) {
		return OOIS.get(ooi.getId());
	}
}
