package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The description page of a region, e.g. a nature reserve, with its ten best tours. The server
 * sends the tours as references by id; the loaded tours are set afterwards.
 */
@OAModel
public class RegionDescription {
    private String title;
    private boolean protectedArea;
    private ArrayList<Id> topTenTourIds;
    private ArrayList<TourOrPoi> topTenTours;

    public String getTitle() {
        return title;
    }

    public boolean isProtectedArea() {
        return protectedArea;
    }

    public boolean hasTopTenTourIds() {
        return topTenTourIds != null && !topTenTourIds.isEmpty();
    }

    public List<Id> getTopTenTourIds() {
        return topTenTourIds;
    }

    /**
     * Null until the tours are loaded.
     */
    public List<TourOrPoi> getTopTenTours() {
        return topTenTours;
    }

    public void setTopTenTours(ArrayList<TourOrPoi> topTenTours) {
        this.topTenTours = topTenTours;
    }
}
