package de.mirorix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's ISO 8601 dates and shows times in the device's locale.
 */
public class DateUtil {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    /**
     * @return the time in milliseconds, or 0 when the text is no date
     */
    public static long parseDate(String date) {
        if (date != null) {
            for (String pattern : PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                try {
                    return format.parse(date.trim()).getTime();
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return 0;
    }

    /**
     * For example 01.12.2016 in German.
     */
    public static String formatDate(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The day of the week, for example Montag.
     */
    public static String formatDay(long millis) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTimeOfDay(long millis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date(millis));
    }
}
