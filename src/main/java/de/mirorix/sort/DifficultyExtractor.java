/*
 * Supplies the numeric value of the item's tour difficulty as its sort key.
 */
package de.mirorix.sort;

import de.mirorix.objects.TourOrPoi;

final class DifficultyExtractor implements ValueExtractor {
    @Override
    public double extractValue(TourOrPoi tourOrPoi) {
        return tourOrPoi.getTourDifficulty().getValue();
    }
}
