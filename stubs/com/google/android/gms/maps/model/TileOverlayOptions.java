// Stand-in for com.google.android.gms.maps.model.TileOverlayOptions of Google Play services maps.
package com.google.android.gms.maps.model;

/**
 * Unlike the library class, only the provider and z-index are kept.
 */
public final class TileOverlayOptions {

    private TileProvider tileProvider;
    private float zIndex;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }
}
