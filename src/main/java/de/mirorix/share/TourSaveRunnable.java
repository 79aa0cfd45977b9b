/*
 * Prepares the files that PoiShareHelper attaches to a tour share: the map image, the elevation
 * and profile images, and the GPX file in the photo storage directory. It records that directory
 * as exportDir for buildMultiShareIntent.
 */
package de.mirorix.share;

import de.mirorix.application.PhotoStorage;
import de.mirorix.image.ElevationImages;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.tracking.GpxWriter;
import de.mirorix.tracking.TrackExporter;

import java.io.File;

/**
 * Retrieve the tour data for sharing
 */
class TourSaveRunnable implements Runnable {

    final PoiShareHelper shareHelper;
    final DetailedTourOrPoi poi;

    TourSaveRunnable(PoiShareHelper helper, DetailedTourOrPoi p) {
        this.shareHelper = helper;
        this.poi = p;
    }

    @Override
    public void run() {
        MapImages.create(shareHelper.activity, poi);
        // The profile image is only generated when the elevation image succeeded.
        if (ElevationImages.generateElevationImage(shareHelper.activity, poi)) {
            ElevationImages.generateProfileImage(shareHelper.activity, poi);
        }
        shareHelper.exportDir = PhotoStorage.getDirectory(shareHelper.activity);
        File gpxFile = TrackExporter.getGpxFile(shareHelper.exportDir, poi);
        GpxWriter.write(poi, gpxFile);
    }
}
