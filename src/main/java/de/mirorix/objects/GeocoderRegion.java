package de.mirorix.objects;

/**
 * A region found by a place search, with the name of the place that matched it.
 */
public class GeocoderRegion extends Region {

    private final String geocoderResult;
    private final int level;

    public GeocoderRegion(Region region, String geocoderResult) {
        super(region);
        this.geocoderResult = geocoderResult;
        this.level = levelOf(region);
    }

    public String getGeocoderResult() {
        return geocoderResult;
    }

    /**
     * How many levels of regions lie below the region: 0 for a region without children.
     */
    public int getLevel() {
        return level;
    }

    private static int levelOf(Region region) {
        int level = 0;
        for (Region child : region.getRegion()) {
            level = Math.max(level, levelOf(child) + 1);
        }
        return level;
    }
}
