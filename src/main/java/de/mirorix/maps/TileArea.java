package de.mirorix.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * An area of the map that tiles are served for or not, a box of latitudes and longitudes.
 */
public class TileArea {
    private final LatLngBounds bounds;

    public TileArea(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Edges count as inside.
     */
    public boolean contains(LatLng point) {
        return bounds.contains(point);
    }
}
