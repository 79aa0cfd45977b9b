package de.mirorix.format;

/**
 * The patterns of TimeFormatter: the fields shown, then the unit, h with hours and min without.
 */
public enum TimeFormat {
    HH_MM_SS_h_m,
    HH_MM_h_m
}
