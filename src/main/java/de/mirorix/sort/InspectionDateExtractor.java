/*
 * Supplies the day-of-inspection string as the date that DateComparator sorts by.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class InspectionDateExtractor implements DateExtractor {
    @Override
    public String extractDate(TourOrPoi tourOrPoi) {
        return tourOrPoi.getDayOfInspection();
    }
}
