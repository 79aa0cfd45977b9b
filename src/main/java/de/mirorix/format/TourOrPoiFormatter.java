/*
 * Produces display text for tours and points of interest. describeTour joins length, duration and
 * difficulty with " | " and appends ascent and descent after a separator chosen by the caller.
 * describePoi builds on that with newline-separated lines for distance, publication status and
 * offline storage. The two distance methods measure from the current position: one uses
 * LocationTracker and a no-data string, the other uses LocationUtils with Float.MAX_VALUE meaning
 * no distance.
 */
package de.mirorix.format;

import android.content.Context;
import android.location.Location;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.location.LocationTracker;
import de.mirorix.location.LocationUtils;
import de.mirorix.util.StringUtil;
import de.mirorix.objects.TourDifficulty;
import de.mirorix.objects.TourOrPoi;

public class TourOrPoiFormatter {
    
    private DurationFormatter durationFormatter;
    private NumberFormatter numberFormatter;
    private Context context;

    
    private TourOrPoiFormatter(Context context) {
        this.context = context;
        this.numberFormatter = NumberFormatter.create(context);
        this.durationFormatter = DurationFormatter.create(context);
    }
    
    public static TourOrPoiFormatter create(Context context) {
        return new TourOrPoiFormatter(context);
    }

    
    public String describeTour(TourOrPoi tourOrPoi, String separator) {
        String result = "";
        // Anything that is not a tour yields an empty string.
        if (tourOrPoi.isTour()) {
            // Zero or negative lengths and times are left out. A separator is inserted only after
            // existing text, so the result never starts with " | ".
            if (tourOrPoi.getLength() > 0) {
                result = result.concat(numberFormatter.format(tourOrPoi.getLength()));
            }
            if (tourOrPoi.getTime() > 0) {
                if (StringUtil.isNotEmpty(result)) {
                    result = result.concat(" | ");
                }
                double time = (double) tourOrPoi.getTime();
                result = result.concat(durationFormatter.format(DurationFormat.HH_MM_h, time));
            }
            TourDifficulty tourDifficulty = tourOrPoi.getTourDifficulty();
            if (!tourDifficulty.equals(TourDifficulty.NONE)) {
                if (StringUtil.isNotEmpty(result)) {
                    result = result.concat(" | ");
                }
                result = result.concat(tourDifficulty.getName());
            }

            // Shown when either value is positive, and then both are shown: ascent 300 with
            // descent 0 still gives both a ▲ part and a ▼ part.
            if (tourOrPoi.getAscent() > 0 || tourOrPoi.getDescent() > 0) {
                String ascentDescent = "▲ ".concat(numberFormatter.formatNeverScaleDown(tourOrPoi.getAscent()))
                        .concat(" | ▼ ").concat(numberFormatter.formatNeverScaleDown(tourOrPoi.getDescent()));
                if (StringUtil.isNotEmpty(result)) {
                    result = result.concat(separator);
                }
                result = result.concat(ascentDescent);
            }
        }
        return result;
    }


    public String describePoi(TourOrPoi tourOrPoi, boolean isOfflineMode) {
        // The newline separator puts ascent and descent on their own line below the summary.
        String result = describeTour(tourOrPoi, "\n");

        if (tourOrPoi.isPublished()) {
            String distanceToPoi = formatPoiDistance(tourOrPoi);
            if (distanceToPoi != null) {
                if (StringUtil.isNotEmpty(result)) {
                    result = result.concat("\n");
                }
                result = result.concat(context.getString(R.string.Entfernung__))
                        .concat(distanceToPoi);
            }
            // The published marker needs publishing enabled, a logged-in account, an own tour and
            // no local id; the unpublished marker needs only the first two.
            if (AppSettings.isPublishingEnabled() && AppConfig2.account().isLoggedIn()
                    && tourOrPoi.isOwnTour() && !tourOrPoi.hasLocalId()) {
                result = result.concat("\n").concat(context.getString(R.string.Veroeffentlicht));
            }
        } else {
            if (AppSettings.isPublishingEnabled() && AppConfig2.account().isLoggedIn()) {
                result = result.concat("\n").concat(context.getString(R.string.Unveroeffentlicht));
            }
        }

        // Offline storage is mentioned only when the caller says the app is in offline mode.
        if (isOfflineMode && tourOrPoi.isSavedOffline()) {
            result = result.concat("\n").concat(context.getString(R.string.Offline_gespeichert));
        }
        return result;
    }

    public String formatDistanceToPoi(TourOrPoi tourOrPoi) {
        Location locPoi = null;

        // Without a geolocation, locPoi stays null, which leads to the no-data string just as an
        // unknown current position does.
        if (tourOrPoi.hasGeolocation()) {
            locPoi = new Location("POI");
            double lat = tourOrPoi.getLatitude();
            double lon = tourOrPoi.getLongitude();
            locPoi.setLatitude(lat);
            locPoi.setLongitude(lon);
        }

        LocationTracker tracker = LocationTracker.getInstance();
        Location locCurrent = tracker.getLocation();

        String result;
        if (locCurrent != null && locPoi != null) {
            float distance = locCurrent.distanceTo(locPoi);
            result = numberFormatter.format(distance);
        } else {
            result = context.getString(R.string.Keine_Angabe);
        }
        return result;
    }

    public String formatPoiDistance(TourOrPoi tourOrPoi) {
        float distance = LocationUtils.distanceToPoi(tourOrPoi);
        // Float.MAX_VALUE is treated as no distance and shown as the R.string.k_A_ text.
        return distance == Float.MAX_VALUE ? context.getString(R.string.k_A_) : numberFormatter.format(distance);
    }
    
}
