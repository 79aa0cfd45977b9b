package de.mirorix.maps;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import de.mirorix.application.MyApplication;
import de.mirorix.detaillist.CameraMode;
import de.mirorix.tiles.DatabaseTileProvider;
import de.mirorix.tiles.TileOverlayFactory;
import de.mirorix.tiles.TileOverlayHandle;
import de.mirorix.util.DisplayConfigProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The map of a map fragment as the screens use it: markers, lines and tile overlays are added
 * here, the camera is moved, the map frozen or captured. Until the fragment hands over its map
 * (isReady), adding returns null and moves do nothing. While a map is set it shows the active map
 * layers of MapManager as tile overlays.
 */
public class MapHost {

    /** The zoom a point is shown at unless the zoom is kept. */
    private static final float DETAIL_ZOOM = 15.0F;

    private GoogleMap map;
    private final List<TileOverlayHandle> overlays = new ArrayList<>();

    /**
     * Hands over the fragment's ready map, or null when its view is gone.
     */
    public void setMap(GoogleMap map) {
        if (this.map != null) {
            MapManager.getInstance().removeHost(this);
            removeOverlays();
        }
        this.map = map;
        if (map != null) {
            MapManager.getInstance().addHost(this);
        }
    }

    public boolean isReady() {
        return map != null;
    }

    public Marker addMarker(MarkerOptions options) {
        return map != null ? map.addMarker(options) : null;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return map != null ? map.addPolyline(options) : null;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return map != null ? map.addTileOverlay(options) : null;
    }

    /**
     * Moves the camera smoothly to the point and zooms in to street level, if it is farther out.
     */
    public void centerOn(LatLng position) {
        animate(CameraUpdateFactory.newLatLngZoom(position, Math.max(getZoom(), DETAIL_ZOOM)));
    }

    public void centerOn(LatLng position, CameraMode mode) {
        animate(CameraUpdateFactory.newLatLng(position));
    }

    /**
     * Puts the camera on the point at once and zooms in to street level, if it is farther out.
     */
    public void moveCamera(LatLng position) {
        move(CameraUpdateFactory.newLatLngZoom(position, Math.max(getZoom(), DETAIL_ZOOM)));
    }

    public void moveCamera(LatLng position, CameraMode mode) {
        move(CameraUpdateFactory.newLatLng(position));
    }

    /**
     * Shows the box with a margin of 40 dp.
     */
    public void zoomToBounds(double minLat, double minLng, double maxLat, double maxLng) {
        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        animate(CameraUpdateFactory.newLatLngBounds(bounds, DisplayConfigProvider.dpToPx(MyApplication.getAppContext(), 40.0F)));
    }

    /**
     * 0 before the map is ready.
     */
    public float getZoom() {
        return map != null ? map.getCameraPosition().zoom : 0;
    }

    public void setZoom(float zoom) {
        move(CameraUpdateFactory.zoomTo(zoom));
    }

    public CameraPosition getCameraPosition() {
        return map != null ? map.getCameraPosition() : null;
    }

    /**
     * The position at a pixel of the map's view; null before the map is ready.
     */
    public LatLng fromScreenLocation(Point point) {
        return map != null ? map.getProjection().fromScreenLocation(point) : null;
    }

    /**
     * Turns the gestures on or off, e.g. to freeze the map while an area is saved.
     */
    public void setInteractive(boolean interactive) {
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(interactive);
        }
    }

    public void takeSnapshot(GoogleMap.SnapshotReadyCallback callback) {
        if (map != null) {
            map.snapshot(callback);
        }
    }

    /**
     * Replaces the tile overlays by those of the layers; layers without tiles are left out.
     */
    void showLayers(Set<MapLayer> layers) {
        removeOverlays();
        for (MapLayer layer : layers) {
            if (layer.hasTiles()) {
                overlays.add(new TileOverlayFactory(new DatabaseTileProvider(layer, null)).createOverlay(this));
            }
        }
    }

    private void removeOverlays() {
        for (TileOverlayHandle overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    private void animate(CameraUpdate update) {
        if (map != null) {
            map.animateCamera(update);
        }
    }

    private void move(CameraUpdate update) {
        if (map != null) {
            map.moveCamera(update);
        }
    }
}
