/*
 * Formats positions as degrees-minutes-seconds text followed by a localized compass direction,
 * with latitude and longitude joined by a comma. Waypoints and Locations pass their coordinates
 * through the same path. A Location that has an altitude gets it appended in parentheses via the
 * NumberFormatter.
 */
package de.mirorix.format;

import android.content.Context;
import android.location.Location;

import de.mirorix.util.AngleNames;
import de.mirorix.util.AngleNamesFactory;
import de.mirorix.util.CompassDirection;
import de.mirorix.objects.GPXWaypoint;

public class CoordinateFormatter {
    
    private NumberFormatter numberFormatter;
    private AngleNames angles;
    
    CoordinateFormatter(Context context) {
        angles = AngleNamesFactory.create(context);
        numberFormatter = NumberFormatter.create(context);
    }
    
    public static CoordinateFormatter create(Context context) {
        return new CoordinateFormatter(context);
    }    
    
    /**
     * Zero and positive latitudes count as north, because the DMS conversion drops the sign
     * itself.
     */
    public String formatLatitude(double latitude) {
        return toDegreesMinutesSeconds(latitude)
                .concat(" ")
                .concat(angles.nameOf(latitude >= 0 ? CompassDirection.NORTH : CompassDirection.SOUTH));
    }

    public String formatLongitude(double longitude) {
        return toDegreesMinutesSeconds(longitude)
                .concat(" ")
                .concat(angles.nameOf(longitude >= 0 ? CompassDirection.EAST : CompassDirection.WEST));
    }

    public String formatWaypoint(GPXWaypoint waypoint) {
        return formatCoordinates(waypoint.getLatitude(), waypoint.getLongitude());
    }

    public String formatCoordinates(double latitude, double longitude) {
        return formatLatitude(latitude) + ", " + formatLongitude(longitude);
    }

    public String formatLocation(Location location) {
        String ret = formatCoordinates(location.getLatitude(), location.getLongitude());
        // The altitude is formatted without scaling down.
        if (location.hasAltitude()) {
            ret = ret.concat(" (" + numberFormatter.formatNeverScaleDown(location.getAltitude()) + ")");
        }
        return ret;
    }
    
    /**
     * Splits the absolute value into whole degrees, whole minutes and rounded seconds. A 60-second
     * round-up carries into minutes, and a 60-minute result carries into degrees. Example: 7.9999
     * gives d=7, m=59 and sec=round(59.64)=60, which carries through to 8° 0' 0".
     */
    private static String toDegreesMinutesSeconds(double degree) {
        double a = Math.abs(degree);
        double d = Math.floor(a);
        double f = a - d;
        double m = Math.floor(f * 60);
        double s = f * 60 - m;
        long sec = Math.round(s * 60);
        if (sec >= 60) {
            sec -= 60;
            m++;
        }
        if (m >= 60) {
            m -= 60;
            d++;
        }

        String formatted = Long.toString(Math.round(d)).concat("° ");
        formatted = formatted.concat(Long.toString(Math.round(m)).concat("' "));
        formatted = formatted.concat(Long.toString(sec).concat("\""));

        return formatted;
    }    

}
