package de.mirorix.maps;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.util.BoundingBoxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of the map an object covers: the points of its line ("lng,lat[,alt]" pairs split by
 * spaces), else its position.
 */
public class MapZoomTarget {

    /** Zoom used for an object that is a single point. */
    private static final float POINT_ZOOM = 15.0F;

    private final List<LatLng> points = new ArrayList<>();

    public MapZoomTarget(DetailedTourOrPoi object) {
        if (object.hasGeometry()) {
            for (Location point : BoundingBoxUtils.toLocations(object.getGeometry())) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        if (points.isEmpty() && object.hasGeolocation()) {
            points.add(new LatLng(object.getLatitude(), object.getLongitude()));
        }
    }

    /**
     * The line of the object; one point for an object without a line, none without a position.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * The camera move that shows the object, with the padding in px around a line; null without
     * a position.
     */
    public CameraUpdate toCameraUpdate(int padding) {
        if (points.isEmpty()) {
            return null;
        }
        if (points.size() == 1) {
            return CameraUpdateFactory.newLatLngZoom(points.get(0), POINT_ZOOM);
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        return CameraUpdateFactory.newLatLngBounds(bounds.build(), padding);
    }
}
