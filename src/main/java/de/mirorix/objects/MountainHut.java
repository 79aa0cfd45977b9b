package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.List;

/**
 * Hut data of a POI: the tours that lead to the hut and the tours that pass it. The server sends
 * them as references by id; the details screen replaces them with the loaded tours.
 */
@OAModel
public class MountainHut {
    private List<TourOrPoi> accessTours;
    private List<TourOrPoi> transitTours;

    public List<TourOrPoi> getAccessTours() {
        return accessTours;
    }

    public void setAccessTours(List<TourOrPoi> accessTours) {
        this.accessTours = accessTours;
    }

    public List<TourOrPoi> getTransitTours() {
        return transitTours;
    }

    public void setTransitTours(List<TourOrPoi> transitTours) {
        this.transitTours = transitTours;
    }
}
