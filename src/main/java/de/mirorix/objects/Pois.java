package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The POIs along a tour, as references by id: {"poi": [{"id": "1"}, {"id": "2"}]}.
 */
@OAModel
public class Pois {
    private ArrayList<Id> poi;

    /**
     * The ids in the order the server sends them, without null ids.
     */
    public List<String> getPoiIds() {
        final List<String> ids = new ArrayList<String>();
        if (poi != null) {
            for (Id ref : poi) {
                if (ref != null && ref.getId() != null) {
                    ids.add(ref.getId());
                }
            }
        }
        return ids;
    }
}
