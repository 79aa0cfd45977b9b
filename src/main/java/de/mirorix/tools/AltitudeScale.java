package de.mirorix.tools;

import android.content.Context;

import de.mirorix.format.NumberFormatter;
import de.mirorix.util.DisplayConfig;

/**
 * The altimeter's scale over the height of the display: 0 m at the bottom, MAX_ALTITUDE at the
 * top, half a segment free at both ends. A labelled tick every SEGMENT meters, SUBDIVISIONS
 * ticks per segment and the shortest ticks halfway between those.
 */
class AltitudeScale {

    private static final int MAX_ALTITUDE = 5000;
    private static final int SEGMENT = 500;
    private static final int SUBDIVISIONS = 5;

    private final NumberFormatter formatter;
    private final int height;
    private final float pixelsPerMeter;

    AltitudeScale(Context context, DisplayConfig display) {
        formatter = NumberFormatter.create(context);
        height = display.getHeight();
        pixelsPerMeter = (float) height / (MAX_ALTITUDE + SEGMENT);
    }

    /**
     * The labelled ticks, 0 m included.
     */
    int getSegmentCount() {
        return MAX_ALTITUDE / SEGMENT + 1;
    }

    /**
     * Meters between two labelled ticks.
     */
    float getUnitLength() {
        return SEGMENT;
    }

    int getSubdivisions() {
        return SUBDIVISIONS;
    }

    int getSubdivisionTotal() {
        return MAX_ALTITUDE / SEGMENT * SUBDIVISIONS;
    }

    /**
     * Meters between two subdivision ticks.
     */
    float getUnitsPerStep() {
        return (float) SEGMENT / SUBDIVISIONS;
    }

    /**
     * Half the meters of a subdivision: the odd multiples of it are the shortest ticks.
     */
    float getValuePerPixel() {
        return getUnitsPerStep() / 2;
    }

    int getMaxTicks() {
        return getSubdivisionTotal() * 2;
    }

    /**
     * Pixels between two subdivision ticks, also the length of a labelled tick.
     */
    int getStepPixels() {
        return Math.round(getUnitsPerStep() * pixelsPerMeter);
    }

    /**
     * The vertical position of the altitude in pixels from the top.
     */
    float getXForValue(float altitude) {
        return height - (altitude + SEGMENT / 2f) * pixelsPerMeter;
    }

    String formatValue(double altitude) {
        return formatter.formatNeverScaleDown(altitude);
    }

    /**
     * The widest label.
     */
    String getFormattedMaxLabel() {
        return formatValue(MAX_ALTITUDE);
    }
}
