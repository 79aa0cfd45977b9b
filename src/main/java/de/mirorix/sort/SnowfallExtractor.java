/*
 * Supplies the ski resort's top snowfall total as the sort key, falling back to 0 when the ski
 * resort or its snow data is missing.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class SnowfallExtractor implements ValueExtractor {
    @Override
    public double extractValue(TourOrPoi tourOrPoi) {
        return tourOrPoi.getSkiresort() != null
                && tourOrPoi.getSkiresort().getSnow() != null
                ? tourOrPoi.getSkiresort().getSnow().getSnowfallTotalTop()
                : 0;
    }
}
