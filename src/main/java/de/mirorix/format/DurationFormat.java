package de.mirorix.format;

/**
 * The patterns of DurationFormatter. The name tells the fields and the unit text that follows.
 */
public enum DurationFormat {
    MM_SS_min,
    HH_MM_h,
    HH_h_MM_min,
    HH_HOURS_MM_MINUTES
}
