/*
 * Mutable point holder whose setters store any value unchecked, including a null id or title; the
 * GPXImage subclass reuses it for photos.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * A named point that the user set while recording a track.
 */
@OAModel
public class GPXWaypoint {
    /**
     * For a GPXImage this id holds the URI of the photo file.
     */
    private String id;
    private String title;
    /**
     * Coordinates never set read as 0.0, the same as a real zero value.
     */
    private double latitude;
    private double longitude;
    private double altitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
