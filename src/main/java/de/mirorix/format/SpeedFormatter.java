/*
 * Renders a speed given in km/h in one of three forms: as km/h, as a pace in minutes per km, or as
 * km per minute, each with localized unit text.
 */
package de.mirorix.format;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;

import java.util.Locale;

public class SpeedFormatter {
    
    private Context context;
    
    private SpeedFormatter(Context context) {
        this.context = context;
    }

    
    public static SpeedFormatter create(Context context) {
        return new SpeedFormatter(context);

    }
    
    public String formatKmh(double kmh) {
        return formatWithUnit(kmh, context.getString(R.string.km_h));
    }

    
    public String formatMinPerKm(double kmh) {
        // Pace is 60 / speed, so 12 km/h gives 5 min/km; a zero or negative speed yields 0 instead
        // of a division by zero.
        double minPerKm = kmh > 0 ? 60 / kmh : 0;
        DurationFormatter durationFormatter = DurationFormatter.create(context);
        String pace = durationFormatter.format(DurationFormat.MM_SS_min, minPerKm);
        pace = pace + "/" + context.getString(R.string.km);
        return pace;
    }
    
    public String formatKmPerMin(double kmh) {
        return formatWithUnit(kmh / 60.0, context.getString(R.string.km) + "/min");
    }
    
    private String formatWithUnit(double number, String unit) {
        // Uses one decimal and the default locale's decimal separator.
        return String.format(Locale.getDefault(), "%.1f " + unit, number);
    }
    
}
