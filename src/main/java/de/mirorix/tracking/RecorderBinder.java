package de.mirorix.tracking;

import android.os.Binder;

/**
 * Local binder that hands bound clients the TrackRecorderService instance directly.
 */
class RecorderBinder extends Binder {
    private final TrackRecorderService service;

    RecorderBinder(TrackRecorderService service) {
        this.service = service;
    }

    TrackRecorderService getService() {
        return service;
    }
}
