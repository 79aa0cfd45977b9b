package de.mirorix.map;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.mirorix.geo.MapObject;
import de.mirorix.util.DisplayConfigProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The markers of a map fragment: map objects (tours, POIs, weather places) are added and removed
 * here and drawn by updateMap. Works before the map is ready; the markers then appear once it is.
 * Call on the UI thread.
 */
public class MapController {

    private final Context context;
    private final Map<MapObject, Marker> markers = new LinkedHashMap<>();
    private GoogleMap map;
    private boolean autoZoom;

    public MapController(Context context) {
        this.context = context;
    }

    /**
     * Hands over the ready map and draws what was added before.
     */
    public void setMap(GoogleMap map) {
        this.map = map;
        updateMap(true);
    }

    /**
     * Whether updateMap fits the camera to the markers after drawing new ones.
     */
    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public void addMarker(MapObject object) {
        removeMarker(markers.put(object, null));
    }

    public void addMarkers(Collection<? extends MapObject> objects) {
        for (MapObject object : objects) {
            addMarker(object);
        }
    }

    public void removeMarkers(Collection<? extends MapObject> objects) {
        for (MapObject object : objects) {
            removeMarker(markers.remove(object));
        }
    }

    /**
     * Redraws the object's marker on the next updateMap; false when the object has no marker.
     */
    public boolean updateMarker(MapObject object) {
        if (!markers.containsKey(object)) {
            return false;
        }
        addMarker(object);
        return true;
    }

    /**
     * Takes these objects off the map, e.g. the POIs of a category no longer chosen (see
     * DetailListObjectContainer).
     */
    public void updatePois(Collection<? extends MapObject> objects) {
        removeMarkers(objects);
    }

    /**
     * Draws the markers not drawn yet; with redrawAll every marker is drawn again.
     */
    public void updateMap(boolean redrawAll) {
        if (map == null) {
            return;
        }
        boolean added = false;
        for (Map.Entry<MapObject, Marker> entry : markers.entrySet()) {
            if (redrawAll || entry.getValue() == null) {
                removeMarker(entry.getValue());
                MarkerOptions options = entry.getKey().toMarkerOptions(context);
                entry.setValue(options != null ? map.addMarker(options) : null);
                added = true;
            }
        }
        if (added && autoZoom) {
            fitMarkers();
        }
    }

    /**
     * Moves the camera so that every marker is in view.
     */
    public void fitMarkers() {
        if (map == null) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        boolean any = false;
        for (Marker marker : markers.values()) {
            if (marker != null) {
                bounds.include(marker.getPosition());
                any = true;
            }
        }
        if (any) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), DisplayConfigProvider.dpToPx(context, 40.0F)));
        }
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers.values())) {
            removeMarker(marker);
        }
        markers.clear();
    }

    /**
     * The object of a drawn marker, null for markers not made here.
     */
    public MapObject findObject(Marker marker) {
        for (Map.Entry<MapObject, Marker> entry : markers.entrySet()) {
            if (marker.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Shows the zoom and location buttons only while the map can be moved by hand.
     */
    public void refreshControls() {
        if (map != null) {
            UiSettings settings = map.getUiSettings();
            boolean interactive = settings.isScrollGesturesEnabled();
            settings.setZoomControlsEnabled(interactive);
            settings.setMyLocationButtonEnabled(interactive);
        }
    }

    private static void removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }
}
