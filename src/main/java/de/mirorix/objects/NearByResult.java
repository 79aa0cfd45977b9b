package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a nearby search: objects by distance, nearest first.
 */
@OAModel
public class NearByResult {

    private ArrayList<NearByItem> result;

    /**
     * Never null.
     */
    public List<NearByItem> getItems() {
        return result != null ? result : new ArrayList<NearByItem>();
    }

    /**
     * An object found near the searched position; the distance is in meters.
     */
    @OAModel
    public static class NearByItem {
        private String id;
        private double distance;

        public String getId() {
            return id;
        }

        public double getDistance() {
            return distance;
        }
    }
}
