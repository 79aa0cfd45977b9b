package de.mirorix.tools;

/**
 * Shows the collected altitude of the climb contest and checks it against the target.
 */
class AltitudeSumListener implements AltitudeListener2 {
    final AltitudeCollectorActivity activity;

    AltitudeSumListener(AltitudeCollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackingStarted(int startAltitude) {
        activity.refreshAltitudes();
    }

    @Override
    public void onTrackingStopped(int startAltitude) {
        activity.refreshAltitudes();
    }

    @Override
    public void onAltitudeIncreased(int minAscent) {
        activity.onAltitudeReached(minAscent);
    }
}
