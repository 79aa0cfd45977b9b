/*
 * Collects a distance, locale and unit system, chooses metric or imperial scaling, and formats the
 * result. The amount is kept in meters and is converted to feet only on the imperial path, after
 * which Scaler picks between the base unit and the larger unit.
 */
package com.c.units;

import android.content.Context;

import com.app.convert.DistanceConverter;

import java.util.Locale;

public class MeasurementBuilder {

    private Context context;
    private Locale locale;
    private UnitSystem unitSystem;
    private double amount;
    private UnitStyle style;
    private ScaleMode scaleMode;

    public MeasurementBuilder(Context context, Locale locale, UnitSystem unitSystem) {
        this.context = context;
        this.locale = locale;
        this.unitSystem = unitSystem;
    }

    /**
     * Also resets style and scale mode to STANDARD and SCALE_DOWN_WHEN_NECESSARY, so setStyle and
     * setScaleMode must come after this call. Calling format() before any setAmount switches on
     * null and throws NullPointerException.
     */
    public MeasurementBuilder setAmount(double amount) {
        this.amount = amount;
        style = UnitStyle.STANDARD;
        scaleMode = ScaleMode.SCALE_DOWN_WHEN_NECESSARY;
        return this;
    }

    public MeasurementBuilder setAmountConverted(double amount) {
        return setAmount(DistanceConverter.getInstance().toMeters(amount));
    }

    public MeasurementBuilder setStyle(UnitStyle style) {
        this.style = style;
        return this;
    }

    public MeasurementBuilder setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        return this;
    }

    public String format() {
        return createMeasurement().format(context, locale, style);
    }

    private Measurement createMeasurement() {
        Measurement measurement;
        // Only IMPERIAL, after DEFAULT is resolved, takes the feet path. METRIC and NAUTICAL both
        // fall through to meters.
        switch (unitSystem.resolve(locale)) {
            case IMPERIAL:
                measurement = Scaler.imperial().scale(scaleMode, DistanceConverter.getInstance().metersToFeet(amount));
                break;
            default:
                measurement = Scaler.metric().scale(scaleMode, amount);
                break;
        }
        return measurement;
    }
}
