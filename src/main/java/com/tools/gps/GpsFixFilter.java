package com.tools.gps;

import android.content.Context;
import android.location.Location;

/**
 * Judges GPS fixes while fine observing runs: a fix counts only if it is accurate enough and
 * newer than the last fix that counted.
 */
public class GpsFixFilter {

    private final int maxAccuracy;
    private boolean running;
    private Location lastFix;

    /**
     * @param maxAccuracy the largest accepted accuracy radius in meters
     */
    public GpsFixFilter(int maxAccuracy) {
        this.maxAccuracy = maxAccuracy;
    }

    public void start(Context context) {
        running = true;
    }

    public void stop(Context context) {
        running = false;
    }

    public void reset() {
        lastFix = null;
    }

    /**
     * @return whether the fix counts; null never does, and every fix counts while stopped
     */
    public boolean addFix(Location location) {
        if (location == null) {
            return false;
        }
        if (running && (location.hasAccuracy() && location.getAccuracy() > maxAccuracy
                || lastFix != null && location.getTime() < lastFix.getTime())) {
            return false;
        }
        lastFix = location;
        return true;
    }
}
