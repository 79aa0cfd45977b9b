/*
 * Shares a tour or POI through the system share sheet. A POI is sent at once as plain text with
 * its description, an optional link and an app footer. A tour first goes to TourSaveRunnable,
 * which renders the map and elevation images and writes the GPX file into exportDir.
 * ShareIntentCallback then calls buildMultiShareIntent, which reads exportDir and attaches those
 * files, so it must only run after the runnable has finished.
 */
package de.mirorix.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.PhotoStorage;
import de.mirorix.image.ElevationImages;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GPXImage;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.tracking.TrackExporter;
import de.mirorix.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Helper for sharing tours/pois and its export/download files.
 */
public class PoiShareHelper {

    Activity activity;
    /**
     * Set by TourSaveRunnable; it stays null until a tour has been prepared.
     */
    File exportDir;

    public PoiShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false only for a tour when photo storage is unavailable; for a tour, true means
     * preparation was started, not that sharing finished.
     */
    public boolean share(final DetailedTourOrPoi poi) {
        boolean success = true;
        if (poi.isTour()) {
            if (!PhotoStorage.isAvailable()) {
                success = false;
            } else {
                // Retrieve elevation image, map image and GPX
                com.c.b.BackgroundExecutor.runInBackground(new TourSaveRunnable(this, poi), new ShareIntentCallback(this, poi));
            }
        } else {
            activity.startActivity(buildShareIntent(poi));
        }
        return success;
    }

    private Intent buildShareIntent(DetailedTourOrPoi poi) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getSubject(R.string.app_name, poi));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, poi.getShareableDescription().concat(getLinkText(poi)).concat(getFooter()));
        return emailIntent;
    }

    /**
     * Builds an intent to share a POI or tour with its files
     *
     * @return the shareintent, ready to be started
     */
    final Intent buildMultiShareIntent(DetailedTourOrPoi tour) {

        // defines the type of the attachment
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A wildcard type, since the attachments mix a GPX file and images.
        emailIntent.setType("*/*");
        // Lets the receiving app read the attached file URIs.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<Uri> imageUris = new ArrayList<>();
        String subject = "";
        // GPXTrack is checked first, so a GPXTrack never reaches the type checks below; an object
        // that matches no branch yields an intent with an empty stream list and no subject or
        // text.
        if (tour instanceof GPXTrack) {
            subject = getSubject(R.string.GPX_Track_und_Statistiken_fuer_die_Tour, tour);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, subject.concat(getFooter()));

            // Prepare GPX file
            File gpxFile = TrackExporter.getGpxFile(exportDir, tour);
            // The GPX file is attached without an existence check and relies on TourSaveRunnable
            // having written it.
            imageUris.add(Uri.fromFile(gpxFile));

            // Prepare map image
            File imgMap = MapImages.getImageFile(activity);
            if (imgMap.exists()) {
                imageUris.add(Uri.fromFile(imgMap));
            }

            // Prepare profile image
            File imgProfile = ElevationImages.profileFile(activity);
            if (imgProfile.exists()) {
                imageUris.add(Uri.fromFile(imgProfile));
            }

            GPXTrack gpx = (GPXTrack) tour;
            if (gpx.getGpxImages() != null) {
                for (GPXImage img : gpx.getGpxImages()) {
                    // Track photos are referenced by their ids parsed as URIs, not by files in
                    // exportDir.
                    imageUris.add(Uri.parse(img.getId()));
                }
            }

        } else if (tour.is(OoiType.PLANNED) || tour.is(OoiType.TRACK)) {
            subject = getSubject(R.string.GPX_Track_fuer_die_Tour, tour);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, subject.concat(getFooter()));
            File gpxFile = TrackExporter.getGpxFile(exportDir, tour);
            imageUris.add(Uri.fromFile(gpxFile));
            File profileImageFile = ElevationImages.profileFile(activity);
            if (profileImageFile.exists()) {
                imageUris.add(Uri.fromFile(profileImageFile));
            }
        } else if (tour.is(OoiType.TOUR)) {
            // Tours get description and link as the body and the GPX file, the map and the profile
            // image as attachments.
            subject = getSubject(R.string.GPX_Track_fuer_die_Tour, tour);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, tour.getShareableDescription().concat(getLinkText(tour)).concat(getFooter()));
            // Prepare GPX file
            File gpxFile = TrackExporter.getGpxFile(exportDir, tour);
            imageUris.add(Uri.fromFile(gpxFile));
            // The map and profile images are attached only when the runnable managed to create
            // them.
            for (File image : new File[] {MapImages.getImageFile(activity), ElevationImages.profileFile(activity)}) {
                if (image.exists()) {
                    imageUris.add(Uri.fromFile(image));
                }
            }
        }

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        return emailIntent;
    }

    private String getSubject(int resId, DetailedTourOrPoi tour) {
        return StringUtil.formatString(activity, resId, tour.getTitle());
    }

    private String getLinkText(DetailedTourOrPoi tour) {
        // Only public content gets a line with its share URL; otherwise the result is empty and
        // the body runs straight into the footer.
        return tour.isPublicContent() ? "\n" + ApiClient.getInstance(activity).getShareUrl((TourOrPoi) tour) : "";
    }

    private String getFooter() {
        // The footer is a blank line, the localized via text and the app name followed by App,
        // then a store address built from the package name.
        return "\n\n" + activity.getString(R.string.via) + " " + activity.getString(R.string.app_name)
                + " App\n" + String.format("http://play.google.com/store/apps/details?id=%s", activity.getPackageName());
    }

}
