package de.mirorix.tracking;

import de.mirorix.objects.DetailedTourOrPoi;

import java.io.File;

/**
 * Names the GPX file of a tour in an export directory.
 */
public class TrackExporter
{
    public static File getGpxFile(File exportDir, DetailedTourOrPoi tour)
    {
        return new File(exportDir, tour.generateFilename() + ".gpx");
    }
}
