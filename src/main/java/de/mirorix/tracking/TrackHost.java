package de.mirorix.tracking;

import de.mirorix.activities.BaseActivity;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.GPXWaypoint;

import java.util.Collection;

/**
 * The recording screen as its tabs see it: the current track, the recorder's controls, and the
 * waypoints and photos of the track.
 */
public interface TrackHost {

    /**
     * Null while no recorder service is bound.
     */
    GPXTrack getTrack();

    RecorderState getRecordingState();

    /**
     * True once the recorder has a location fix, so waypoints and photos can be placed.
     */
    boolean isTrackReady();

    void startRecording();

    void pauseRecording();

    void stopRecording();

    void onRecordingToggled(boolean isRecording);

    void onRecordingChanged(boolean isRecording);

    void addWaypoint();

    /**
     * Takes a photo at the current position.
     */
    void startLocationFix();

    /**
     * Removes the waypoints and photos from the track and deletes their files.
     */
    void removeWaypoints(Collection<GPXWaypoint> waypoints);

    void removeWaypointsFromTrack(Collection<GPXWaypoint> waypoints);

    void onMapReady();

    void onProgress(int currentProgress);

    BaseActivity getDetailsActivity();
}
