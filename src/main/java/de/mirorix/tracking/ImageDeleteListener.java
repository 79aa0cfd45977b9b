package de.mirorix.tracking;

import android.content.DialogInterface;

import de.mirorix.objects.GPXImage;
import de.mirorix.util.FileSizeFormatter;

/**
 * Deletes the file of the photo just taken instead of adding it to the track.
 */
class ImageDeleteListener implements DialogInterface.OnClickListener
{
    final GPXImage image;

    ImageDeleteListener(TrackingTabActivity activity, GPXImage image)
    {
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        FileSizeFormatter.imageFile(image.getId()).delete();
    }
}
