package de.mirorix.tracing;

import de.mirorix.objects.Ooi;
import de.mirorix.util.Logger;

/**
 * Records usage events in the app's log; nothing leaves the device.
 */
public class Tracker {

    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    public void track(AspectX aspect) {
        Logger.info(Tracker.class, aspect.name());
    }

    /**
     * The event concerns that object.
     */
    public void track(AspectX aspect, Ooi object) {
        Logger.info(Tracker.class, aspect.name() + " " + (object != null ? object.getType() + " " + object.getId() : "-"));
    }
}
