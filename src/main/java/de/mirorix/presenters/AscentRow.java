package de.mirorix.presenters;

import de.mirorix.format.NumberFormatter;
import de.mirorix.objects.TourOrPoi;

/**
 * The ascent row the tour, elevation and track pages share; nothing when neither ascent nor
 * descent is known.
 */
final class AscentRow {

    private AscentRow() {
    }

    static String of(final NumberFormatter numbers, final String label, final TourOrPoi item) {
        if (item.getAscent() <= 0 && item.getDescent() <= 0) {
            return "";
        }
        return DetailPresenter.row(label, "▲ " + numbers.formatNeverScaleDown(item.getAscent())
                + " | ▼ " + numbers.formatNeverScaleDown(item.getDescent()));
    }
}
