/*
 * The sort key is the negated list index of the id, so later ids come first and unlisted ids, with
 * key 1, come last.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

import java.util.List;

final class IdRankExtractor implements ValueExtractor {
	final List ids;

	IdRankExtractor(List ids) {
		this.ids = ids;
	}

	@Override
	public double extractValue(TourOrPoi tourOrPoi) {
		return -ids.indexOf(tourOrPoi.getId());
	}
}
