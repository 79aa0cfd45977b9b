/*
 * Compares tours or POIs by a number that a ValueExtractor reads from each item, ascending unless
 * the descending flag is set. The static factories pair each extractor with its direction: ranking
 * and snowfall sort descending, and the rest sort ascending. The private constructor leaves
 * setting both fields to them.
 */
package de.mirorix.sort;

import de.mirorix.application.AppConfig2;
import de.mirorix.objects.TourOrPoi;

import java.util.Comparator;
import java.util.List;

/**
 * Use a ValueExtractor to provide numeric values suitable for comparison.
 */
public class TourOrPoiComparator implements Comparator {

    private ValueExtractor extractor;
    /**
     * False by default, so a comparator is ascending unless a factory sets this flag.
     */
    private boolean descending = false;

    public static TourOrPoiComparator byPrice() {
        final TourOrPoiComparator byPrice = new TourOrPoiComparator();
        byPrice.extractor = new PriceExtractor();
        return byPrice;
    }

    public static TourOrPoiComparator byTime() {
        final TourOrPoiComparator byTime = new TourOrPoiComparator();
        byTime.extractor = new TimeExtractor();
        return byTime;
    }

    public static TourOrPoiComparator byRankingDescending() {
        final TourOrPoiComparator byRank = new TourOrPoiComparator();
        byRank.descending = true;
        byRank.extractor = new RankingExtractor();
        return byRank;
    }

    public static TourOrPoiComparator byLength() {
        final TourOrPoiComparator byLength = new TourOrPoiComparator();
        byLength.extractor = new LengthExtractor();
        return byLength;
    }

    public static TourOrPoiComparator byDifficulty() {
        final TourOrPoiComparator byDifficulty = new TourOrPoiComparator();
        byDifficulty.extractor = new DifficultyExtractor();
        return byDifficulty;
    }

    public static TourOrPoiComparator bySnowfall() {
        final TourOrPoiComparator bySnowfall = new TourOrPoiComparator();
        bySnowfall.descending = true;
        bySnowfall.extractor = new SnowfallExtractor();
        return bySnowfall;
    }
    
    /**
     * The favorite id list is fetched when the comparator is created, and IdRankExtractor turns
     * positions in it into keys.
     */
    public static TourOrPoiComparator byFavoriteOrder() {
        final TourOrPoiComparator byId = new TourOrPoiComparator();
        List<String> favorites = AppConfig2.favorites().getIds();
        byId.extractor = new IdRankExtractor(favorites);
        return byId;
    }

    private TourOrPoiComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareValues((TourOrPoi) lhs, (TourOrPoi) rhs);
    }

    public int compareValues(TourOrPoi t0, TourOrPoi t1) {
        double v0 = extractor.extractValue(t0);
        double v1 = extractor.extractValue(t1);
        // Double.compare puts NaN above all numbers, so byTime sorts items without a positive time
        // last. Descending order swaps the arguments rather than negating the result.
        return descending ? Double.compare(v1, v0) : Double.compare(v0, v1);
    }
}
