// Stand-in for com.google.android.gms.maps.model.Marker of Google Play services maps.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> markers;
    private LatLng position;
    private final String title;
    private String snippet;
    private boolean draggable;

    /**
     * A marker made from options joins markers (the list of the map it is on) until removed.
     */
    public Marker(MarkerOptions options, Collection<Marker> markers) {
        this.markers = markers;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.draggable = options.isDraggable();
        markers.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void remove() {
        markers.remove(this);
    }
}
