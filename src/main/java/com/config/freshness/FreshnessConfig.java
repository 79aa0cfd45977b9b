package com.config.freshness;

/**
 * Converts the ages and intervals after which data counts as stale into milliseconds.
 */
public class FreshnessConfig {

    private static final FreshnessConfig instance = new FreshnessConfig();

    public static FreshnessConfig getInstance() {
        return instance;
    }

    public long daysToMillis(double days) {
        return hoursToMillis(days * 24);
    }

    public long hoursToMillis(double hours) {
        return toMillis(hours * 3600);
    }

    /**
     * The amount is in seconds.
     */
    public long toMillis(double seconds) {
        return Math.round(seconds * 1000);
    }
}
