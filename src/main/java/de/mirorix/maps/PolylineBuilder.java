package de.mirorix.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.util.DisplayConfigProvider;

/**
 * Turns a geometry ("lng,lat" pairs split by spaces) into the line of a route.
 */
public class PolylineBuilder {

    private final Context context;
    private LatLngBounds bounds;

    public PolylineBuilder(Context context) {
        this.context = context;
    }

    /**
     * With withBounds, getBounds afterwards gives the box around the line (null for an empty one).
     * Pairs that do not parse are left out.
     */
    public PolylineOptions build(String geometry, boolean withBounds) {
        PolylineOptions options = new PolylineOptions().width(DisplayConfigProvider.dpToPx(context, 6f)).zIndex(2)
                .color(Color.argb(200, 255, 50, 50));
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boolean empty = true;
        for (Location location : BoundingBoxUtils.toLocations(geometry)) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            options.add(point);
            boundsBuilder.include(point);
            empty = false;
        }
        if (withBounds) {
            bounds = empty ? null : boundsBuilder.build();
        }
        return options;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
