/*
 * Fills in a prepared waypoint once its title is entered. It takes the position of the recorder
 * service's last fix and is added to that service's track, which is then redrawn and saved.
 */
package de.mirorix.tracking;

import android.location.Location;

import de.mirorix.objects.GPXWaypoint;
import de.mirorix.views.OnLocationSelectedListener;

/**
 * Places the waypoint with the entered title at the recorder's last location and saves the track.
 */
class WaypointDialogListener implements OnLocationSelectedListener
{
    final TrackingTabActivity activity;
    final GPXWaypoint waypoint;

    WaypointDialogListener(TrackingTabActivity activity, GPXWaypoint waypoint)
    {
        this.activity = activity;
        this.waypoint = waypoint;
    }

    @Override
    public void onLocationSelected(String title)
    {
        TrackRecorderService service = activity.recorderService;

        // Nothing happens while no service is bound, without a track, or before the first fix. The
        // waypoint is then neither placed nor added.
        if (service != null && service.getTrack() != null && service.getLastLocation() != null)
        {
            placeAt(waypoint, title, service.getLastLocation());
            service.getTrack().getGpxWaypoints().add(waypoint);

            activity.refreshTrack(false);
            service.saveTrack();
        }
    }

    static void placeAt(GPXWaypoint waypoint, String title, Location location)
    {
        waypoint.setTitle(title);
        waypoint.setLatitude(location.getLatitude());
        waypoint.setLongitude(location.getLongitude());

        // Without an altitude in the fix, the waypoint keeps whatever altitude it already had.
        if (location.hasAltitude())
        {
            waypoint.setAltitude(location.getAltitude());
        }
    }
}
