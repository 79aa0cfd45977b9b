/*
 * Bundles three Android string resource ids for one unit (short name, singular and plural) and
 * picks one of them for a quantity and style. The factory methods supply meters, kilometers, feet
 * and miles, which Scaler pairs as base and scaled units.
 */
package com.c.units;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;

public class UnitNames {

    private int standardNameRes;
    private int singularRes;
    private int pluralRes;

    protected UnitNames(int standardNameRes, int singularRes, int pluralRes) {
        this.standardNameRes = standardNameRes;
        this.singularRes = singularRes;
        this.pluralRes = pluralRes;
    }

    public static UnitNames meters() {
        return new UnitNames(
                R.string.unit_m,
                R.string.unit_meter_singular,
                R.string.unit_meter_plural
        );
    }

    public static UnitNames kilometers() {
        return new UnitNames(
                R.string.unit_km,
                R.string.unit_kilometer_singular,
                R.string.unit_kilometer_plural
        );
    }

    public static UnitNames feet() {
        return new UnitNames(
                R.string.unit_ft,
                R.string.unit_foot_singular,
                R.string.unit_foot_plural
        );
    }

    public static UnitNames miles() {
        return new UnitNames(
                R.string.unit_mi,
                R.string.unit_mile_singular,
                R.string.unit_mile_plural
        );
    }

    /**
     * quantity is the already scaled value that the label will follow, not the original distance.
     */
    public String resolveLabel(Context context, UnitStyle unitStyle, double quantity) {
        String resName;
        switch (unitStyle) {
            case STANDARD:
                resName = context.getString(standardNameRes);
                break;
            case AS_ACCESSIBILITY_LABEL:
                // Singular is used only when the absolute value is exactly 1, so 1.0 and -1 take
                // singular, while 0.96, though printed as "1.0" with the scaled pattern, takes
                // plural.
                resName = context.getString(Math.abs(quantity) == 1 ? singularRes : pluralRes);
                break;
            default:
                // NONE yields null, and Measurement.format never asks for a label with that style.
                resName = null;
                break;
        }
        return resName;
    }
}
