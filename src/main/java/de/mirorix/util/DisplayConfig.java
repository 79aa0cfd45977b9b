package de.mirorix.util;

import android.util.DisplayMetrics;

/**
 * Size and density of the display a screen is shown on.
 */
public class DisplayConfig {

    private final DisplayMetrics metrics;

    DisplayConfig(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    /**
     * Pixels per dp, for example 2.0 on an xhdpi display.
     */
    public float getScale() {
        return metrics.density;
    }

    public int toPixels(float dp) {
        return Math.round(dp * metrics.density);
    }
}
