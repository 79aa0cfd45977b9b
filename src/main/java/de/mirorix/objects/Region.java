package de.mirorix.objects;

import android.location.Location;

import de.mirorix.framework.OAModel;
import de.mirorix.util.BoundingBoxUtils;

import java.util.ArrayList;

/**
 * A region of the region tree, e.g. a country with its provinces. The children come in the field
 * "region", so {"region": [...]} alone also reads as a container of regions.
 */
@OAModel
public class Region {
    private String id;
    private String name;
    private String categoryTitle;
    /**
     * Corner points as "lon,lat lon,lat".
     */
    private String bbox;
    private boolean protectedArea;
    private ArrayList<Region> region;

    /**
     * Counted per category by the app; not part of the server's data.
     */
    private transient int contentCount;
    private transient boolean checkedContent;

    Region() {
    }

    /**
     * A copy of the region without its child regions.
     */
    protected Region(Region region) {
        id = region.id;
        name = region.name;
        categoryTitle = region.categoryTitle;
        bbox = region.bbox;
        protectedArea = region.protectedArea;
        contentCount = region.contentCount;
        checkedContent = region.checkedContent;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getBbox() {
        return bbox;
    }

    public boolean isProtectedArea() {
        return protectedArea;
    }

    /**
     * The child regions. Never null; a region without children gives an empty list.
     */
    public ArrayList<Region> getRegion() {
        if (region == null) {
            region = new ArrayList<Region>();
        }
        return region;
    }

    /**
     * Returns this region when it or one of its descendants has the given id, otherwise null.
     */
    public Region getParentRegion(String regionId) {
        if (regionId == null) {
            return null;
        }
        if (regionId.equals(id)) {
            return this;
        }
        for (Region child : getRegion()) {
            if (child.getParentRegion(regionId) != null) {
                return this;
            }
        }
        return null;
    }

    /**
     * True when the position lies inside the box around the bbox points, borders included. A
     * region without a bbox contains nothing.
     */
    public boolean isInBbox(double latitude, double longitude) {
        final ArrayList<Location> corners = BoundingBoxUtils.toLocations(bbox);
        if (corners.isEmpty()) {
            return false;
        }
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        for (Location corner : corners) {
            minLat = Math.min(minLat, corner.getLatitude());
            maxLat = Math.max(maxLat, corner.getLatitude());
            minLon = Math.min(minLon, corner.getLongitude());
            maxLon = Math.max(maxLon, corner.getLongitude());
        }
        return latitude >= minLat && latitude <= maxLat && longitude >= minLon && longitude <= maxLon;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public void setCheckedContent(boolean checkedContent) {
        this.checkedContent = checkedContent;
    }

    /**
     * Until its content has been counted a region is taken to have content.
     */
    public boolean hasContent() {
        return !checkedContent || contentCount > 0;
    }
}
