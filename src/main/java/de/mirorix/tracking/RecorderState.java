package de.mirorix.tracking;

/**
 * State of the TrackRecorder: recording, paused (fixes are not recorded), or stopped.
 */
public enum RecorderState {
    STARTED, PAUSED, STOPPED
}
