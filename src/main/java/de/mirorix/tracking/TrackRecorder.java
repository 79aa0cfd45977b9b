package de.mirorix.tracking;

import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import de.mirorix.location.LocationListenerAdapter;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the GPS fixes it receives while started into a list of track points and keeps the
 * statistics of the recording. Fixes arrive while the recorder is started or paused; paused fixes
 * only update the last location. Lengths are in meters, times in seconds and speeds in km/h.
 */
class TrackRecorder implements LocationListener {

    /**
     * A segment slower than this, in m/s, counts as standing still.
     */
    private static final double MIN_MOVING_SPEED = 0.5;

    /**
     * Altitude changes smaller than this, in meters, are GPS noise and not counted as ascent or
     * descent.
     */
    private static final double MIN_ALTITUDE_CHANGE = 5;

    private final List<RecorderListener> listeners = new CopyOnWriteArrayList<RecorderListener>();
    private final Vector<Location> trackPoints = new Vector<Location>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            for (RecorderListener listener : listeners) {
                listener.onElapsedSeconds(elapsedSeconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    private LocationListenerAdapter locationListener;
    private RecorderState state = RecorderState.STOPPED;
    private Location lastLocation;

    /**
     * Set by resume; the first point afterwards starts a new run and adds no length or time.
     */
    private boolean newRun = true;

    private int elapsedSeconds;
    private double movementSeconds;
    private double length;
    private double maxSpeed;
    private double minAltitude;
    private double maxAltitude;
    private boolean hasAltitude;
    private double referenceAltitude;
    private double ascent;
    private double descent;

    void addListener(RecorderListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(RecorderListener listener) {
        listeners.remove(listener);
    }

    /**
     * The source of the fixes; it is listened to while the recorder is not stopped.
     */
    void setLocationListener(LocationListenerAdapter locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Starts recording, or goes on after a pause or a stop.
     *
     * @return false if the recorder was already recording
     */
    boolean resume() {
        if (state == RecorderState.STARTED) {
            return false;
        }
        if (state == RecorderState.STOPPED && locationListener != null) {
            locationListener.start();
        }
        newRun = true;
        handler.postDelayed(ticker, 1000);
        setState(RecorderState.STARTED);
        return true;
    }

    void pause() {
        if (state == RecorderState.STARTED) {
            handler.removeCallbacks(ticker);
            setState(RecorderState.PAUSED);
        }
    }

    void stop() {
        if (state != RecorderState.STOPPED) {
            handler.removeCallbacks(ticker);
            if (locationListener != null) {
                locationListener.stop();
            }
            setState(RecorderState.STOPPED);
        }
    }

    /**
     * Drops the recorded points and statistics; the state stays as it is.
     */
    void reset() {
        trackPoints.clear();
        lastLocation = null;
        newRun = true;
        elapsedSeconds = 0;
        movementSeconds = 0;
        length = 0;
        maxSpeed = 0;
        minAltitude = 0;
        maxAltitude = 0;
        hasAltitude = false;
        ascent = 0;
        descent = 0;
    }

    /**
     * Starts from the points of a loaded track, so that continuing it appends to them.
     */
    void restore(Vector<Location> points, int recordedSeconds) {
        reset();
        for (Location point : points) {
            addPoint(point);
        }
        lastLocation = points.isEmpty() ? null : points.lastElement();
        elapsedSeconds = recordedSeconds;
    }

    /**
     * Ends the seconds ticker.
     */
    void shutdown() {
        handler.removeCallbacks(ticker);
    }

    /**
     * Stops listening to fixes and drops all listeners.
     */
    void release() {
        if (locationListener != null) {
            locationListener.stop();
            locationListener = null;
        }
        listeners.clear();
    }

    RecorderState getState() {
        return state;
    }

    Location getLastLocation() {
        return lastLocation;
    }

    int getElapsedSeconds() {
        return elapsedSeconds;
    }

    long getMovementTime() {
        return (long) movementSeconds;
    }

    double getLength() {
        return length;
    }

    double getMaxAltitude() {
        return maxAltitude;
    }

    double getMinAltitude() {
        return minAltitude;
    }

    /**
     * @return ascent at index 0 and descent at index 1, in meters
     */
    double[] getAscentDescent() {
        return new double[] {ascent, descent};
    }

    /**
     * Length over the whole recorded time, pauses in motion included.
     */
    double getTotalAverageSpeed() {
        return elapsedSeconds > 0 ? length / elapsedSeconds * 3.6 : 0;
    }

    /**
     * Length over the time in motion.
     */
    double getAverageSpeed() {
        return getMovementTime() > 0 ? length / getMovementTime() * 3.6 : 0;
    }

    double getMaxSpeed() {
        return maxSpeed * 3.6;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (state == RecorderState.STARTED) {
            addPoint(location);
            for (RecorderListener listener : listeners) {
                listener.onLocationsUpdated(trackPoints, location);
            }
        }
        for (RecorderListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    private void addPoint(Location location) {
        if (!trackPoints.isEmpty() && !newRun) {
            Location previous = trackPoints.lastElement();
            double distance = previous.distanceTo(location);
            double seconds = (location.getTime() - previous.getTime()) / 1000.0;
            length += distance;
            if (seconds > 0 && distance / seconds >= MIN_MOVING_SPEED) {
                movementSeconds += seconds;
                maxSpeed = Math.max(maxSpeed, distance / seconds);
            }
        }
        newRun = false;
        trackPoints.add(location);

        if (location.hasAltitude()) {
            double altitude = location.getAltitude();
            if (!hasAltitude) {
                hasAltitude = true;
                minAltitude = altitude;
                maxAltitude = altitude;
                referenceAltitude = altitude;
            }
            minAltitude = Math.min(minAltitude, altitude);
            maxAltitude = Math.max(maxAltitude, altitude);
            if (altitude - referenceAltitude >= MIN_ALTITUDE_CHANGE) {
                ascent += altitude - referenceAltitude;
                referenceAltitude = altitude;
            } else if (referenceAltitude - altitude >= MIN_ALTITUDE_CHANGE) {
                descent += referenceAltitude - altitude;
                referenceAltitude = altitude;
            }
        }
    }

    private void setState(RecorderState newState) {
        state = newState;
        for (RecorderListener listener : listeners) {
            listener.onRecorderStateChanged(newState);
        }
    }
}
