package de.mirorix.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Converts the id sets of the category update.
 */
final class ObjectIdListHelper {

	private ObjectIdListHelper() {
	}

	/**
	 * The ids of the set in its order; null entries are left out.
	 */
	static String[] toArray(Set<String> ids) {
		List<String> list = new ArrayList<String>();
		for (String id : ids) {
			if (id != null) {
				list.add(id);
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
