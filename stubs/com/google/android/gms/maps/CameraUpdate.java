// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services maps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory. Unset parts (null target, NaN zoom) keep the current
 * camera's value; with bounds, target and zoom are fitted to the map's size.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this move, for a map of width x height px with tiles of 256 x density px.
     */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds != null) {
            double west = GoogleMap.toWorldX(bounds.southwest.longitude);
            double east = GoogleMap.toWorldX(bounds.northeast.longitude);
            if (east < west) {
                east += 1.0;
            }
            double north = GoogleMap.toWorldY(bounds.northeast.latitude);
            double south = GoogleMap.toWorldY(bounds.southwest.latitude);
            double tile = 256.0 * density;
            double zoomX = Math.log(Math.max(1, width - 2 * padding) / (Math.max(east - west, 1e-9) * tile)) / Math.log(2);
            double zoomY = Math.log(Math.max(1, height - 2 * padding) / (Math.max(south - north, 1e-9) * tile)) / Math.log(2);
            float fitted = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zoomX, zoomY)));
            LatLng center = new LatLng(GoogleMap.toLatitude((north + south) / 2), GoogleMap.toLongitude((west + east) / 2));
            return new CameraPosition(center, fitted, current.tilt, current.bearing);
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }
}
