package de.mirorix.util;

import java.util.Locale;

/**
 * Texts of weather values as the server sends them: degrees Celsius, millimeters of rain, wind in
 * km/h, snow line in meters and fresh snow in centimeters.
 */
public class WeatherFormatter {

    /**
     * Upper wind speeds in km/h of the Beaufort forces 0 to 11; faster wind is force 12.
     */
    private static final int[] BEAUFORT_LIMITS = {1, 5, 11, 19, 28, 38, 49, 61, 74, 88, 102, 117};

    public static String format(int temperature) {
        return String.format(Locale.getDefault(), "%d°C", temperature);
    }

    public static String format(float precipitation) {
        return String.format(Locale.getDefault(), "%.1f mm", precipitation);
    }

    public static String formatWindSpeed(int windSpeed) {
        return String.format(Locale.getDefault(), "%d km/h", windSpeed);
    }

    public static String formatWindForce(int windSpeed) {
        int force = 0;
        while (force < BEAUFORT_LIMITS.length && windSpeed > BEAUFORT_LIMITS[force]) {
            force++;
        }
        return String.format(Locale.getDefault(), "%d Bft", force);
    }

    public static String formatSnowLine(float snowLine) {
        return String.format(Locale.getDefault(), "%.0f m", snowLine);
    }

    public static String formatSnowfall(float snowfall) {
        return String.format(Locale.getDefault(), "%.0f cm", snowfall);
    }
}
