/*
 * Rounds doubles to whole numbers and turns dp into pixels using the application context's display
 * density.
 */
package de.mirorix.util;

import de.mirorix.application.MyApplication;

public class DistanceUtils {

    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }

    public static int dpToPixels(float dp) {
        // Takes the application context, so callers need no Context; 10 dp at density 2.0 gives 20
        // pixels.
        return DisplayConfigProvider.dpToPx(MyApplication.getAppContext(), dp);
    }
}
