/*
 * Supplies the ski resort's last-snowfall date string, or null when there is no ski resort or snow
 * data, which DateComparator sorts last.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class SnowDateExtractor implements DateExtractor {
    @Override
    public String extractDate(TourOrPoi tourOrPoi) {
        return tourOrPoi.getSkiresort() != null && tourOrPoi.getSkiresort().getSnow() != null
                ? tourOrPoi.getSkiresort().getSnow().getLastSnowfall()
                : null;
    }
}
