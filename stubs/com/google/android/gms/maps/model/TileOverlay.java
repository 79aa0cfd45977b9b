// Stand-in for com.google.android.gms.maps.model.TileOverlay of Google Play services maps.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {

    private final Collection<TileOverlay> overlays;

    /**
     * An overlay made from options joins overlays (the list of the map it is on) until removed.
     */
    public TileOverlay(TileOverlayOptions options, Collection<TileOverlay> overlays) {
        this.overlays = overlays;
        overlays.add(this);
    }

    public void remove() {
        overlays.remove(this);
    }
}
