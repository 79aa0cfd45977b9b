package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

/**
 * Extract a numeric value from a TourOrPoi for comparison.
 */
interface ValueExtractor {
    /**
     * NaN is allowed. It sorts after every number in ascending order.
     */
    double extractValue(TourOrPoi tourOrPoi);
}
