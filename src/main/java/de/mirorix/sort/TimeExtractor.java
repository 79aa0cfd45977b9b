/*
 * Supplies the time, or NaN when it is not positive; Double.compare ranks NaN above every number.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class TimeExtractor implements ValueExtractor {
    @Override
    public double extractValue(TourOrPoi tourOrPoi) {
        return tourOrPoi.getTime() > 0 ? tourOrPoi.getTime() : Double.NaN;
    }
}
