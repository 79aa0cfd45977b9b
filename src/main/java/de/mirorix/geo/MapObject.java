package de.mirorix.geo;

import android.content.Context;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.mirorix.activities.BaseActivity;
import de.mirorix.maps.InfoWindowOption;

import java.util.Set;

/**
 * Something that can be shown as a marker on the map.
 */
public interface MapObject {
    /**
     * May return null when the object has no usable position.
     */
    MarkerOptions toMarkerOptions(Context context);

    LatLngE6 getLatLngE6();

    /**
     * Further items to draw with the marker; null when there are none.
     */
    Set<MapDataItem> getAdditionalData();

    /**
     * The action offered in the marker's info window.
     */
    InfoWindowOption getInfoWindowOption(BaseActivity activity, Marker marker);
}
