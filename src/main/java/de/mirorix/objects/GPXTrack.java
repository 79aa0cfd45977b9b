package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A track recorded on this device or read from a GPX file, with its statistics, waypoints and
 * photos.
 */
@OAModel
public class GPXTrack extends DetailedTourOrPoi {

    /**
     * The tour activity chosen for the track, e.g. hiking.
     */
    private String activityId;
    /**
     * Name of the exported .gpx file, without the extension.
     */
    private String gpxFilename;

    // seconds
    private long recordingTime;
    private long movementTime;
    private double averageSpeed;
    private double totalAverageSpeed;
    private double maxSpeed;
    /**
     * Time of the last GPS fix.
     */
    private long gpsTimestampInMillis;

    private ArrayList<GPXWaypoint> gpxWaypoints = new ArrayList<GPXWaypoint>();
    private ArrayList<GPXImage> gpxImages = new ArrayList<GPXImage>();

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGpxFilename() {
        return gpxFilename;
    }

    public void setGpxFilename(String gpxFilename) {
        this.gpxFilename = gpxFilename;
    }

    /**
     * The seconds the recording ran.
     */
    public long getRecordingTime() {
        return recordingTime;
    }

    public void setRecordingTime(long recordingTime) {
        this.recordingTime = recordingTime;
    }

    /**
     * Seconds in motion, pauses left out.
     */
    public long getMovementTime() {
        return movementTime;
    }

    public void setMovementTime(long movementTime) {
        this.movementTime = movementTime;
    }

    /**
     * km/h in motion.
     */
    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setTotalAverageSpeed(double totalAverageSpeed) {
        this.totalAverageSpeed = totalAverageSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setGpsTimestampInMillis(long gpsTimestampInMillis) {
        this.gpsTimestampInMillis = gpsTimestampInMillis;
    }

    public ArrayList<GPXWaypoint> getGpxWaypoints() {
        return gpxWaypoints;
    }

    public ArrayList<GPXImage> getGpxImages() {
        return gpxImages;
    }

    /**
     * Waypoints, then photos, in a new list; removing from it leaves the track unchanged.
     */
    public List<GPXWaypoint> getGpxItems() {
        final List<GPXWaypoint> items = new ArrayList<GPXWaypoint>();
        if (gpxWaypoints != null) {
            items.addAll(gpxWaypoints);
        }
        if (gpxImages != null) {
            items.addAll(gpxImages);
        }
        return items;
    }
}
