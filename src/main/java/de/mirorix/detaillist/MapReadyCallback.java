package de.mirorix.detaillist;

import de.mirorix.maps.MapHost;

/**
 * Called once the map of a map fragment can be used; at once if it already can.
 */
public interface MapReadyCallback {

    void onMapReady(MapHost map);
}
