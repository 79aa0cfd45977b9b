/*
 * Supplies the item's price as the numeric sort key.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class PriceExtractor implements ValueExtractor {
    @Override
    public double extractValue(TourOrPoi tourOrPoi) {
        return tourOrPoi.getPrice();
    }
}
