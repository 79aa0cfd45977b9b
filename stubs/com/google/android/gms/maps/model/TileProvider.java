// Stand-in for com.google.android.gms.maps.model.TileProvider of Google Play services maps.
package com.google.android.gms.maps.model;

public interface TileProvider {

    /** The answer for a tile that does not exist. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
