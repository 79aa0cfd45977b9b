/*
 * Supplies the length of the tour or POI as the numeric sort key.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class LengthExtractor implements ValueExtractor {
    @Override
    public double extractValue(TourOrPoi tourOrPoi) {
        return tourOrPoi.getLength();
    }
}
