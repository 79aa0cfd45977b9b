package de.mirorix.format;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private Context context;

    private TimeFormatter(Context context) {
        this.context = context;
    }

    public static TimeFormatter getInstance(Context context) {
        return new TimeFormatter(context);
    }

    /**
     * HH_MM_SS_h_m takes seconds, for example 3725 gives 1:02:05 h and 125 gives 2:05 min.
     * HH_MM_h_m takes minutes, for example 90 gives 1:30 h and 45 gives 45 min.
     */
    public String format(TimeFormat format, long amount) {
        long minor = amount % 60;
        long major = amount / 60;
        if (format == TimeFormat.HH_MM_SS_h_m) {
            return major >= 60
                    ? String.format(Locale.getDefault(), "%d:%02d:%02d %s", major / 60, major % 60, minor, context.getString(R.string.unit_h))
                    : String.format(Locale.getDefault(), "%d:%02d %s", major, minor, context.getString(R.string.unit_min));
        }
        return major > 0
                ? String.format(Locale.getDefault(), "%d:%02d %s", major, minor, context.getString(R.string.unit_h))
                : String.format(Locale.getDefault(), "%d %s", minor, context.getString(R.string.unit_min));
    }

    /**
     * The current date and time, for example as a default title.
     */
    public String formatDefault() {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(new Date());
    }
}
