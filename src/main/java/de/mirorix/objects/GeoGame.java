package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;

/**
 * A geo game: a quiz or hunt played at the stations of a tour.
 */
@OAModel
public class GeoGame {
    private String id;
    private String title;
    private TourOrPoi relatedOoi;
    private TourOrPoi relatedTour;
    private ArrayList<GeoGameStation> stations;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The object whose details show the game.
     */
    public TourOrPoi getRelatedOoi() {
        return relatedOoi;
    }

    /**
     * The tour the game is played along.
     */
    public TourOrPoi getRelatedTour() {
        return relatedTour;
    }

    /**
     * The station at the index, in the order they are played; null past the last one.
     */
    public GeoGameStation getStation(int index) {
        return stations != null && index < stations.size() ? stations.get(index) : null;
    }
}
