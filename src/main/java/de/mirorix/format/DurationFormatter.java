/*
 * Turns a duration in minutes into text with unit words taken from string resources. format rounds
 * to whole units, splits the total by 60 into a major and a minor part, and picks the pattern by
 * the DurationFormat value.
 */
package de.mirorix.format;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;

import java.util.Locale;

public class DurationFormatter {

    private Context context;

    private DurationFormatter(Context context) {
        this.context = context;
    }

    public static DurationFormatter create(Context context) {
        return new DurationFormatter(context);
    }

    /**
     * The duration is in minutes. MM_SS_min shows the minutes with their seconds, the other
     * formats hours and minutes.
     */
    public String format(DurationFormat format, double minutes) {
        // For MM_SS_min the minutes are first converted to seconds, so major becomes minutes and
        // minor seconds. For example, 2.5 becomes 150 and gives "2:30 min", while HH_MM_h with
        // 125.4 rounds to 125 and gives "2:05 h".
        long total = Math.round(format == DurationFormat.MM_SS_min ? minutes * 60 : minutes);
        long major = total / 60;
        long minor = total % 60;
        switch (format) {
            case HH_MM_h:
                return String.format(Locale.getDefault(), "%d:%02d %s", major, minor, context.getString(R.string.unit_h));
            case HH_h_MM_min:
                return String.format(Locale.getDefault(), "%d %s %d %s", major, context.getString(R.string.unit_h), minor,
                        context.getString(R.string.unit_min));
            case HH_HOURS_MM_MINUTES:
                return String.format(Locale.getDefault(), "%d %s %d %s", major, context.getString(R.string.unit_hours), minor,
                        context.getString(R.string.unit_minutes));
            // Only MM_SS_min reaches this branch: a minutes-and-seconds clock ending in the min
            // unit.
            default:
                return String.format(Locale.getDefault(), "%d:%02d %s", major, minor, context.getString(R.string.unit_min));
        }
    }
}
