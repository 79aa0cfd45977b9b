package de.mirorix.tools;

/**
 * Shows the collected altitude of the climb contest and checks it against the target.
 */
class AltitudeSumListener implements ClimbTotalListener {
    final AltitudeCollectorActivity activity;
    private int total;

    AltitudeSumListener(AltitudeCollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackingStarted(int totalAltitude) {
        total = totalAltitude;
        activity.refreshAltitudes();
    }

    @Override
    public void onTrackingStopped(int totalAltitude) {
        activity.refreshAltitudes();
    }

    /**
     * Only a new total is checked against the target; other fixes just refresh the labels.
     */
    @Override
    public void onAltitudeIncreased(int totalAltitude) {
        if (totalAltitude != total) {
            total = totalAltitude;
            activity.onAltitudeReached(totalAltitude);
        } else {
            activity.refreshAltitudes();
        }
    }
}
