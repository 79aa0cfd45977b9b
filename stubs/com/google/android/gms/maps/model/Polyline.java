// Stand-in for com.google.android.gms.maps.model.Polyline of Google Play services maps.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> polylines;
    private List<LatLng> points;

    /**
     * A polyline made from options joins polylines (the list of the map it is on) until removed.
     */
    public Polyline(PolylineOptions options, Collection<Polyline> polylines) {
        this.polylines = polylines;
        this.points = new ArrayList<>(options.getPoints());
        polylines.add(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void remove() {
        polylines.remove(this);
    }
}
