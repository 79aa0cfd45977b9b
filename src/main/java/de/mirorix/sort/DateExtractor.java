package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

/**
 * Extract a date (as a string) for date comparison.
 */
interface DateExtractor {
    /**
     * The result must use DateComparator's pattern. Null means no date.
     */
    String extractDate(TourOrPoi tourOrPoi);
}
