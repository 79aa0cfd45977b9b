package de.mirorix.sort;

import de.mirorix.objects.GeocoderRegion;

import java.util.Comparator;
import java.util.Locale;

/**
 * Case-insensitive comparison of regions by how well they match a query.
 */
public class RegionComparator implements Comparator {

    /**
     * Lower-cased with the default locale, like the strings it is matched against, so every match
     * ignores case.
     */
    private String query;
    private CollatorComparator nameComparator;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareRegions((GeocoderRegion) lhs, (GeocoderRegion) rhs);
    }

    /**
     * Compare two regions to each other based on how well each of these matches
     * the query term.
     * <p>
     * The best matches come first, in this order:
     * <ol>
     * <li>Exact match of the region's name (case insensitive) with query term
     * <li>Name starts with query term
     * <li>Query term is found in the name as a separate word part
     * <li>Geocoder result starts with query term.
     * <li>Query term is found in the geocoder result as a separate word part
     * </ol>
     * If everything is equal, regions with a higher level come first, then
     * alphabetical ordering is used.
     */
    public RegionComparator(String query) {
        if(query != null){
            this.query = query.toLowerCase(Locale.getDefault());
        }
        nameComparator = new CollatorComparator();
    }

    /**
     * Each rank is tested in both directions. A region wins only a rank the other lacks, and a
     * shared rank falls through to the next test.
     */
    public int compareRegions(GeocoderRegion region1, GeocoderRegion region2) {
        if (matchesExactly(region1.getName()) && !matchesExactly(region2.getName())) {
            return -1;
        }
        if (!matchesExactly(region1.getName()) && matchesExactly(region2.getName())) {
            return 1;
        }
        if (startsWithQuery(region1.getName()) && !startsWithQuery(region2.getName())) {
            return -1;
        }
        if (!startsWithQuery(region1.getName()) && startsWithQuery(region2.getName())) {
            return 1;
        }
        if (containsQueryWord(region1.getName()) && !containsQueryWord(region2.getName())) {
            return -1;
        }
        if (!containsQueryWord(region1.getName()) && containsQueryWord(region2.getName())) {
            return 1;
        }
        if (startsWithQuery(region1.getGeocoderResult()) && !startsWithQuery(region2.getGeocoderResult())) {
            return -1;
        }
        if (!startsWithQuery(region1.getGeocoderResult()) && startsWithQuery(region2.getGeocoderResult())) {
            return 1;
        }
        if (containsQueryWord(region1.getGeocoderResult()) && !containsQueryWord(region2.getGeocoderResult())) {
            return -1;
        } else if (!containsQueryWord(region1.getGeocoderResult()) && containsQueryWord(region2.getGeocoderResult())) {
            return 1;
        }

        // The higher level comes first. Equal levels fall back to collated name order.
        if (region1.getLevel() > region2.getLevel()) {
            return -1;
        } else if (region1.getLevel() < region2.getLevel()) {
            return 1;
        } else {
            return nameComparator.compareStrings(region1.getName(), region2.getName());
        }
    }

    /**
     * Names and geocoder results must be non-null here.
     */
    private boolean matchesExactly(String string) {
        return string.toLowerCase(Locale.getDefault()).equals(query);
    }

    private boolean startsWithQuery(String string) {
        return query != null && string.toLowerCase(Locale.getDefault()).startsWith(query);
    }

    /**
     * With query "berg", "alt-berg" and "berg see" match through the hyphen and space checks.
     * endsWith also accepts the query at the end with no separator before it.
     */
    private boolean containsQueryWord(String string) {
        if (query == null) {
            return false;
        }
        String s = string.toLowerCase(Locale.getDefault());
        return s.contains(" "+query)
                || s.contains(query+" ")
                || s.contains("-"+query)
                || s.contains(query+"-")
                || s.endsWith(query);
    }
}
