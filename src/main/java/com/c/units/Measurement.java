/*
 * Holds one quantity with the printf pattern and unit names chosen by Scaler, and renders it as
 * text for a locale. The number is always formatted, and the unit label follows after a space
 * unless the style is NONE.
 */
package com.c.units;

import android.content.Context;

import java.util.Locale;

public class Measurement {

    private double quantity;
    private String pattern;
    private UnitNames unit;

    protected Measurement(double quantity, String pattern, UnitNames unit) {
        this.quantity = quantity;
        this.pattern = pattern;
        this.unit = unit;
    }

    public String format(Context context, Locale locale, UnitStyle unitStyle) {
        String string;
        switch (unitStyle) {
            case NONE:
                string = formatNumber(locale);
                break;
            default:
                // Example: quantity 2.5 with pattern "%.1f" in Locale.GERMANY prints "2,5",
                // followed by the label for the style.
                string = String.format(locale, "%s %s", formatNumber(locale), formatUnit(context, unitStyle));
                break;
        }
        return string;
    }

    private String formatNumber(Locale locale) {
        return String.format(locale, pattern, quantity);
    }

    private String formatUnit(Context context, UnitStyle unitStyle) {
        return unit.resolveLabel(context, unitStyle, quantity);
    }
}
