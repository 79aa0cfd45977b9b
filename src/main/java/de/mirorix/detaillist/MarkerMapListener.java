package de.mirorix.detaillist;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.mirorix.objects.TourOrPoi;

/**
 * Takes over the events of a MapFragment's map to place markers on it.
 */
public interface MarkerMapListener {

    /**
     * The info window action of a POI marker was chosen.
     */
    void onPoiSelected(TourOrPoi poi);

    /**
     * Not called while the listener is busy.
     */
    void onMapClick(LatLng point);

    void onMarkerDragEnd(Marker marker);

    /**
     * The info window of a marker placed by the listener was tapped, which removes the marker.
     */
    void onMarkerRemoved(Marker marker);

    boolean isBusy();
}
