package de.mirorix.tracking;

import de.mirorix.objects.GPXImage;
import de.mirorix.objects.GPXTrack;
import de.mirorix.views.OnLocationSelectedListener;

/**
 * Adds the photo with the entered title at the recorder's last location; the first photo of a
 * track becomes its title image.
 */
class ImageConfirmListener implements OnLocationSelectedListener
{
    final TrackingTabActivity activity;
    final GPXImage image;

    ImageConfirmListener(TrackingTabActivity activity, GPXImage image)
    {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onLocationSelected(String title)
    {
        TrackRecorderService service = activity.recorderService;

        if (service != null && service.getTrack() != null && service.getLastLocation() != null)
        {
            GPXTrack track = service.getTrack();

            WaypointDialogListener.placeAt(image, title, service.getLastLocation());
            track.getGpxImages().add(image);

            if (track.getImageId() == null)
            {
                track.setImageid(image.getId());
            }

            activity.refreshTrack(true);
            service.saveTrack();
        }
    }
}
