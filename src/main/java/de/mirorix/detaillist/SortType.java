/*
 * Sort orders for lists, each carrying a string resource id for its label. getComparator maps a
 * type to a TourOrPoi comparator, and getRegionComparator maps it to an avalanche-region
 * comparator. Types without a matching comparator yield null, so callers must handle null.
 * fromName parses names case-insensitively.
 */
package de.mirorix.detaillist;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.sort.DateComparator;
import de.mirorix.sort.DistanceComparator;
import de.mirorix.sort.NameComparator;
import de.mirorix.sort.TitleComparator;
import de.mirorix.sort.TourOrPoiComparator;

import java.util.Comparator;
import java.util.Locale;

public enum SortType {

    ALPHABET(R.string.Alphabet),
    MAP(R.string.Karte),
    DISTANCE(R.string.Entfernung),
    DURATION(R.string.Dauer),
    RANKING(R.string.Qualitaet),
    LENGTH(R.string.Strecke),
    DIFFICULTY(R.string.Schwierigkeit),
    DEPTH_OF_SNOW(R.string.Schneehoehe),
    LAST_SNOWFALL(R.string.Letzter_Schneefall),
    DATE(R.string.Datum),
    PRICE(R.string.Preis),
    RECENT_LIST(R.string.Liste),
    AR(R.string.Live_Ansicht),
    /**
     * Carries 0 as its label id, which is not a valid Android resource id.
     */
    TEMPORARY(0);


    private int labelResId;

    SortType(final int labelResId) {
        this.labelResId = labelResId;
    }

    public static SortType fromName(final String name) {
        try {
            // Upper-cases with Locale.US so that names parse the same under any device locale; for
            // example, "distance" gives DISTANCE. An unknown name, or a null name whose
            // toUpperCase throws, is caught and yields null.
            return SortType.valueOf(name.toUpperCase(Locale.US));
        } catch (Exception e) { // NOPMD
            e.printStackTrace();
        }
        return null;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public Comparator<TourOrPoi> getComparator() {
        switch (this) {
            case ALPHABET:
                return new TitleComparator();
            case DISTANCE:
                return DistanceComparator.forCurrentLocation();
            case DURATION:
                return TourOrPoiComparator.byTime();
            case RANKING:
                return TourOrPoiComparator.byRankingDescending();
            case LENGTH:
                return TourOrPoiComparator.byLength();
            case DIFFICULTY:
                return TourOrPoiComparator.byDifficulty();
            case DEPTH_OF_SNOW:
                return TourOrPoiComparator.bySnowfall();
            case LAST_SNOWFALL:
                return DateComparator.bySnowDate();
            case DATE:
                return DateComparator.byInspectionDate();
            case PRICE:
                return TourOrPoiComparator.byPrice();
            case RECENT_LIST:
                return TourOrPoiComparator.byFavoriteOrder();
            // MAP, AR and TEMPORARY have no list comparator and reach this branch.
            default:
                return null;
        }
    }

    /**
     * Only ALPHABET and DISTANCE apply to avalanche regions; every other type returns null.
     */
    public Comparator<AvalancheReport$AvalancheRegion> getRegionComparator() {
        switch (this) {
            case ALPHABET:
                return new NameComparator<AvalancheReport$AvalancheRegion>();
            case DISTANCE:
                return DistanceComparator.forCurrentLocation();
            default:
                return null;
        }
    }

}
