/*
 * Formats numbers as measurements through one MeasurementBuilder per instance, built with the
 * default locale and the unit system configured in AppConfig2 at creation. Each method sets the
 * amount on that shared builder, plus a scale mode or style where needed, and then formats it. The
 * distance methods go through MetricDistance with a 5 m step instead, so their output is in meters
 * or kilometers whatever the unit system.
 */
package de.mirorix.format;

import android.content.Context;

import com.c.units.MeasurementBuilder;
import com.c.units.ScaleMode;
import com.c.units.UnitStyle;
import com.c.units.UnitSystem;

import de.mirorix.application.AppConfig2;

import java.util.Locale;

public class NumberFormatter {

	private MeasurementBuilder formatter;

	NumberFormatter(Context context, Locale locale, UnitSystem system) {
		formatter = new MeasurementBuilder(context, locale, system);
	}

	public static NumberFormatter create(Context context) {
		return new NumberFormatter(context, Locale.getDefault(), AppConfig2.units().getUnitSystem());
	}
	
	public String format(double number) {
		return formatter.setAmount(number) 
				.format();
	}
	
	public String formatDistance(float distance) {
		return new MetricDistance(distance, 5.0).toDisplayString();
	}

	public String formatMapScale(long amount) {
		return formatter.setAmount(amount)
				.setScaleMode(ScaleMode.MAP_SCALE)
				.format();
	}

	public String formatScaledDown(double amount) {
		return formatter.setAmount(amount)
				.setScaleMode(ScaleMode.ALWAYS_SCALE_DOWN)
				.format();
	}
	
	/**
	 * Value and unit come from MetricDistance with the same step, so for the same input they match
	 * the two parts of formatDistance.
	 */
	public String formatDistanceValue(float distance) {
		return new MetricDistance(distance, 5.0).getValue();
	}
	
	public String formatScaledDownRounded(double amount) {
		return formatter.setAmountConverted(amount)
				.setScaleMode(ScaleMode.ALWAYS_SCALE_DOWN)
				.format();
	}

	public String formatDistanceUnit(float distance) {
		return new MetricDistance(distance, 5.0).getUnit();
	}

	public String formatNeverScaleDown(double amount) {
		return formatter.setAmount(amount)
				.setScaleMode(ScaleMode.NEVER_SCALE_DOWN)
				.format();
	}

	public String formatNoGrouping(double amount) {
		return formatter.setAmount(amount)
				.setStyle(UnitStyle.NONE)
				.setScaleMode(ScaleMode.NEVER_SCALE_DOWN)
				.format();
	}

}
