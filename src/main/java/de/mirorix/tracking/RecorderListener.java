package de.mirorix.tracking;

import android.location.Location;
import android.location.LocationListener;

import java.util.Vector;

/**
 * Events of the TrackRecorder. onLocationChanged gets every fix while the recorder is started or
 * paused; onLocationsUpdated only the recorded ones.
 */
public interface RecorderListener extends LocationListener {

    /**
     * @param locations all points recorded so far, the new one last
     * @param lastLocation the point just recorded
     */
    void onLocationsUpdated(Vector<Location> locations, Location lastLocation);

    void onRecorderStateChanged(RecorderState state);

    /**
     * Called once a second while recording, with the recorded time so far.
     */
    default void onElapsedSeconds(int elapsedSeconds) {
    }
}
