/*
 * Supplies the item's ranking as the numeric sort key.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class RankingExtractor implements ValueExtractor {
    @Override
    public double extractValue(TourOrPoi tourOrPoi) {
        return tourOrPoi.getRanking();
    }
}
