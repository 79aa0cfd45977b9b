/*
 * Serializes a tour into a GPX document with XmlSerializer: the metadata name, then a recorded
 * track's waypoints and photos as wpt elements, then one trk holding a single trkseg built from
 * the tour's whitespace-separated geometry. Each geometry token "lon,lat[,alt[,time]]" is split
 * and written by writeTrackPoint, and text drops empty elements. The GPX schema orders wpt before
 * trk, which is why the waypoints are written first. Any IO or runtime failure is logged and the
 * partial file deleted, and the stream is closed in every case.
 */
package de.mirorix.tracking;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GPXImage;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.GPXWaypoint;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a tour or track as a GPX 1.1 file: its geometry as one track segment and, for a recorded
 * track, its waypoints and photos as waypoints. A photo's link is the URI of its image file.
 */
public class GpxWriter {

    static final String NAMESPACE = "http://www.topografix.com/GPX/1/1";

    /**
     * Marks a geometry point without altitude.
     */
    static final int NO_ALTITUDE = Integer.MAX_VALUE;

    public static void write(DetailedTourOrPoi tour, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", null);
            // The empty prefix makes the GPX namespace the default one, so elements carry no
            // prefix.
            xml.setPrefix("", NAMESPACE);
            xml.startTag(NAMESPACE, "gpx");
            xml.attribute(null, "version", "1.1");
            xml.attribute(null, "creator", R.class.getPackage().getName());

            xml.startTag(NAMESPACE, "metadata");
            text(xml, "name", tour.getTitle());
            xml.endTag(NAMESPACE, "metadata");

            String activityId = null;
            // Only a recorded track has waypoints, photos and an activity id; any other tour gets
            // just the trk.
            if (tour instanceof GPXTrack) {
                GPXTrack track = (GPXTrack) tour;
                activityId = track.getActivityId();
                if (track.getGpxWaypoints() != null) {
                    for (GPXWaypoint waypoint : track.getGpxWaypoints()) {
                        writeWaypoint(xml, waypoint);
                    }
                }
                if (track.getGpxImages() != null) {
                    for (GPXImage image : track.getGpxImages()) {
                        writeWaypoint(xml, image);
                    }
                }
            }

            xml.startTag(NAMESPACE, "trk");
            text(xml, "name", tour.getTitle());
            // A null or empty activity id leaves the type element out, since text skips it.
            text(xml, "type", activityId);
            xml.startTag(NAMESPACE, "trkseg");
            if (tour.hasGeometry()) {
                // Tokens are split on any whitespace; trim keeps leading blanks from producing an
                // empty first token.
                for (String point : tour.getGeometry().trim().split("\\s+")) {
                    writeTrackPoint(xml, point.split(","));
                }
            }
            xml.endTag(NAMESPACE, "trkseg");
            xml.endTag(NAMESPACE, "trk");

            xml.endTag(NAMESPACE, "gpx");
            xml.endDocument();
        } catch (IOException | RuntimeException e) {
            // A failure partway through, such as an unparsable time, leaves no half-written file:
            // it is deleted here, and the stream is still closed in finally.
            Logger.warn(GpxWriter.class, "GPX file not written: " + file + " - " + e.getMessage());
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * @param point longitude, latitude and, if known, altitude and time in milliseconds
     */
    private static void writeTrackPoint(XmlSerializer xml, String[] point) throws IOException {
        // A token without both coordinates adds no trkpt.
        if (point.length < 2) {
            return;
        }
        xml.startTag(NAMESPACE, "trkpt");
        // Geometry stores longitude first, while GPX wants both as attributes.
        xml.attribute(null, "lat", point[1]);
        xml.attribute(null, "lon", point[0]);
        // The altitude is compared as text with the decimal form of NO_ALTITUDE, so only that
        // exact string counts as missing.
        if (point.length > 2 && !point[2].equals(Integer.toString(NO_ALTITUDE))) {
            text(xml, "ele", point[2]);
        }
        // A time of "0" means none; any other value must be a whole number of milliseconds, or
        // Long.parseLong throws and the file is dropped by the catch in write.
        if (point.length > 3 && !point[3].equals("0")) {
            text(xml, "time", formatTime(Long.parseLong(point[3])));
        }
        xml.endTag(NAMESPACE, "trkpt");
    }

    private static void writeWaypoint(XmlSerializer xml, GPXWaypoint waypoint) throws IOException {
        xml.startTag(NAMESPACE, "wpt");
        xml.attribute(null, "lat", Double.toString(waypoint.getLatitude()));
        xml.attribute(null, "lon", Double.toString(waypoint.getLongitude()));
        // The altitude is always written for a waypoint, since Double.toString never yields an
        // empty text, so 0.0 appears as well.
        text(xml, "ele", Double.toString(waypoint.getAltitude()));
        text(xml, "name", waypoint.getTitle());
        // A photo is written as a waypoint with a link whose href is its id; TrackLoadTask reads
        // such a link back as a GPXImage.
        if (waypoint instanceof GPXImage) {
            xml.startTag(NAMESPACE, "link");
            xml.attribute(null, "href", waypoint.getId());
            xml.endTag(NAMESPACE, "link");
        }
        xml.endTag(NAMESPACE, "wpt");
    }

    /**
     * Writes the element only for a non-empty text.
     */
    private static void text(XmlSerializer xml, String tag, String text) throws IOException {
        if (text != null && text.length() > 0) {
            xml.startTag(NAMESPACE, tag);
            xml.text(text);
            xml.endTag(NAMESPACE, tag);
        }
    }

    /**
     * GPX time in UTC, e.g. 2017-06-01T08:30:00Z.
     */
    static String formatTime(long millis) {
        // SimpleDateFormat is not thread-safe, so a new one is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Without the UTC zone the literal 'Z' would be attached to local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
