package de.mirorix.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The marker of the start or the end of an A-to-B route, to be drawn on the map.
 */
public class RouteMarker {
    private final MarkerOptions options;

    public RouteMarker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getMarkerOptions() {
        return options;
    }
}
