/*
 * Writes a track as a GPX file into the PhotoStorage directory on a background thread. A missing
 * directory only logs a message. Otherwise the track keeps one file name across exports, and the
 * file is replaced only when TrackValidator accepts the track.
 */
package de.mirorix.tracking;

import android.content.Context;

import de.mirorix.api.TrackValidator;
import de.mirorix.application.PhotoStorage;
import de.mirorix.util.FileSizeFormatter;
import de.mirorix.util.Logger;
import de.mirorix.util.StringUtil;
import de.mirorix.objects.GPXTrack;

import java.io.File;

public class TrackExportTask extends com.c.b.BackgroundTask<Void, Void, Void>
{

    private Context context;
    private GPXTrack track;

    public TrackExportTask(Context context, GPXTrack track)
    {
        this.context = context;
        this.track = track;
    }

    @Override
    protected Void doInBackground(Void ... v)
    {
        Logger.info(getClass(), "Exporting track in async task");

        File file = PhotoStorage.getDirectory(context);

        if (file != null)
        {
            String name = track.getGpxFilename();

            // A blank stored name gets a unique one built from generateFilename and is written
            // back to the track, so later exports reuse it even when this export is skipped.
            if (StringUtil.isBlank(name))
            {
                name = FileSizeFormatter.uniqueName(file, track.generateFilename(), "gpx");

                track.setGpxFilename(name);
            }

            if (TrackValidator.isExportable(track))
            {
                File gpxFile = new File(file, name + ".gpx");

                // An older file of the same name is removed first; for example, a repeated export
                // with the name "tour" replaces "tour.gpx".
                if (gpxFile.exists())
                {
                    gpxFile.delete();
                }

                GpxWriter.write(track, gpxFile);
            }
        }
        else
        {
            Logger.info(getClass(), "No track export due to missing permission");
        }

        return null;
    }
}
