/*
 * Names a unit system choice, where DEFAULT defers to the locale's country.
 */
package com.c.units;

import java.util.Locale;

public enum UnitSystem {
    METRIC,
    IMPERIAL,
    NAUTICAL,
    DEFAULT;


    /**
     * Every country code other than these three yields METRIC.
     */
    static UnitSystem fromLocale(Locale locale) {
        UnitSystem result;
        switch (locale.getCountry()) {
            case "US": //US
            case "LR": //Liberia
            case "MM": //Myanmar
                result = IMPERIAL;
                break;
            default:
                result = METRIC;
                break;
        }
        return result;
    }

    public UnitSystem resolve(Locale locale) {
        // Only DEFAULT is replaced, while METRIC, IMPERIAL and NAUTICAL come back unchanged.
        UnitSystem result = this;
        switch (result) {
            case DEFAULT:
                result = fromLocale(locale);
                break;
        }
        return result;
    }
}
