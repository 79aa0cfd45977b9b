// Stand-in for com.google.android.gms.maps.Projection of Google Play services maps.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Turns pixels of the map's view into positions, with the camera of the moment it was taken.
 */
public final class Projection {

    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.toLatLng(point.x, point.y);
    }
}
