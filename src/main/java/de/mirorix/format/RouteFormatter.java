/*
 * Builds route and track labels from localized resource strings, distances from a NumberFormatter
 * and durations from a DurationFormatter. Waypoint labels read ascent, descent, distance and
 * duration from a WaypointMapSource. Track labels read length and duration from a TrackSummary.
 */
package de.mirorix.format;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.maps.TrackSummary;
import de.mirorix.routing.WaypointMapSource;

import java.util.Locale;

public class RouteFormatter {
    
    private NumberFormatter numberFormatter;
    private DurationFormatter durationFormatter;
    private Context context;

    private RouteFormatter(Context context) {
        this.context = context;
        this.numberFormatter = NumberFormatter.create(context);
        this.durationFormatter = DurationFormatter.create(context);
    }

    public static RouteFormatter create(Context context) {
        return new RouteFormatter(context);
    }


    /**
     * Both heights are formatted with NEVER_SCALE_DOWN, each after its triangle symbol.
     */
    public String formatAscentDescent(WaypointMapSource waypoint) {
        return String.format(Locale.getDefault(), "▲ %s ▼ %s",
                numberFormatter.formatNeverScaleDown(waypoint.getAscent()),
                numberFormatter.formatNeverScaleDown(waypoint.getDescent()));
    }

    /**
     * The layout is: arrow, full distance, comma, the R.string.ca_ text, then the remaining time
     * in hours and minutes.
     */
    public String formatNextStep(WaypointMapSource waypoint) {
        return "↦ "
                + formatDistance(waypoint)
                + ", "
                + context.getString(R.string.ca_)
                + " "
                + formatRemainingTime(waypoint);
    }


    public String formatDistance(WaypointMapSource waypoint) {
        return numberFormatter.format(waypoint.getDistance());
    }

    /**
     * Uses ALWAYS_SCALE_DOWN, unlike formatDistance, and formatMapLabel uses this shorter form.
     */
    public String formatDistanceShort(WaypointMapSource waypoint) {
        return numberFormatter.formatScaledDown(waypoint.getDistance());
    }

    public String formatRemainingTime(WaypointMapSource waypoint) {
        return durationFormatter.format(DurationFormat.HH_h_MM_min, waypoint.getDuration());
    }

    public String formatMapLabel(WaypointMapSource mapSource) {
        return context.getString(R.string.Karte)+ " (" + formatDistanceShort(mapSource) + ")";
    }

    /**
     * The count is appended unchanged, in parentheses after the waypoints title.
     */
    public String formatWaypointsLabel(int numberOfWaypoints) {
        return context.getString(R.string.Wegpunkte) + " (" + numberOfWaypoints + ")";
    }

    public String formatTrackLength(TrackSummary track) {
        return context.getString(R.string.Strecke__)
                + " "
                + numberFormatter.format(track.getLength());
    }

    /**
     * The track duration is rounded to a whole number before formatting.
     */
    public String formatTrackDuration(TrackSummary track) {
        return context.getString(R.string.Dauer__)
                + " "
                + durationFormatter.format(DurationFormat.HH_HOURS_MM_MINUTES, Math.round(track.getDuration()));
    }

}
