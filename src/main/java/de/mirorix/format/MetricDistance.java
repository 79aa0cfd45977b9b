/*
 * Rounds a distance in meters to the nearest multiple of a step. The result is shown as whole
 * meters below 1000 and as kilometers with one decimal from 1000 on.
 */
package de.mirorix.format;

import de.mirorix.util.DistanceUtils;

import java.util.Locale;

class MetricDistance {

	private String value;
	private String unit;

	public MetricDistance(double distance, double step) {
		// round to step
		if (!Double.isNaN(step)) {
			double remainder = distance % step;
			if (remainder >= step / 2) {
				distance = distance + (step - remainder);
			} else {
				distance = distance - remainder;
			}
		}
		
		// Example with step 5: 1234 has remainder 4, which is at least 2.5, so it becomes 1235 and
		// is shown as round(12.35)/10 = 1.2 km.
		if (distance >= 1000) {
			double displayDistance = (double) Math.round(distance / 100) / 10;
			this.value = String.format(Locale.getDefault(), "%.1f", displayDistance);
			this.unit = "km";
		} else {
			this.value = Integer.toString(DistanceUtils.roundToInt(distance));
			this.unit = "m";
		}
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	public String toDisplayString() {
		return String.format(Locale.getDefault(), "%s %s", value, unit);
	}
}
