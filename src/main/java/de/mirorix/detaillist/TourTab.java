/*
 * Tab identifiers; fromName upper-cases with Locale.US and, after printing the stack trace,
 * returns null for unknown or null names.
 */
package de.mirorix.detaillist;

import java.util.Locale;

public enum TourTab {
    DETAILS,
    MAP,
    IMAGES,
    ELEVATIONPROFILE,
    OFFLINE,
    LIFTS,
    TRACK_STATISTIC,
    WAYPOINTS,
    TOUR,
    TOUR_STATISTIC;

    public static TourTab fromName(final String name) {
        try {
            return TourTab.valueOf(name.toUpperCase(Locale.US));
        } catch (Exception e) { // NOPMD
            e.printStackTrace();
        }
        return null;
    }
}
