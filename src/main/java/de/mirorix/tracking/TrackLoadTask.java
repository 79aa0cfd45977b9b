/*
 * Resolves the track a TrackRecorderService will hold. doInBackground either parses a GPX document
 * through the content resolver, loads an own track from TrackRepository, or builds a new track
 * carrying the template geometry. onPostExecute runs on the main thread and stores the chosen
 * track in service.track. For any non-null id it restores the recorder from the track's points,
 * recording time and stats. It then tells the service's listener: clearTrack on failure,
 * chooseTrackToImport when a file holds several tracks and no index was given, and otherwise
 * setTrack followed by requestRecordingStart if asked.
 */
package de.mirorix.tracking;

import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import de.mirorix.api.TrackRepository;
import de.mirorix.objects.GPXImage;
import de.mirorix.objects.GPXTrack;
import de.mirorix.objects.GPXWaypoint;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Loads the track of a TrackRecorderService: an own track from the repository, the tracks of a
 * GPX file, or a new track, optionally drawn over a template geometry until the first recorded
 * point replaces it. A loaded track also becomes the recorder's start, so recording continues it.
 */
class TrackLoadTask extends AsyncTask<Void, Void, List<GPXTrack>> {

    private final TrackRecorderService service;
    private final String ooiId;
    /**
     * When true, ooiId is a URI of a GPX file rather than a repository id.
     */
    private final boolean openedExternal;
    private final String template;
    private final int trackIndex;
    private final boolean startInstantly;

    /**
     * @param ooiId the id of an own track, the URI of a GPX file, or null for a new track
     * @param template geometry shown by a new track
     * @param trackIndex which track of a GPX file to open, -1 to let the user choose
     * @param startInstantly whether the screen is asked to start recording once the track is
     *            delivered
     */
    TrackLoadTask(TrackRecorderService service, String ooiId, boolean openedExternal, String template,
            int trackIndex, boolean startInstantly) {
        this.service = service;
        this.ooiId = ooiId;
        this.openedExternal = openedExternal;
        this.template = template;
        this.trackIndex = trackIndex;
        this.startInstantly = startInstantly;
    }

    void start() {
        // An AsyncTask executes only once, so each load needs a new TrackLoadTask.
        execute();
    }

    @Override
    protected List<GPXTrack> doInBackground(Void... params) {
        if (openedExternal) {
            return readGpx(Uri.parse(ooiId));
        }
        GPXTrack track;
        if (ooiId != null) {
            // A null from the repository gives a null list, which onPostExecute reports as
            // clearTrack.
            track = (GPXTrack) TrackRepository.loadTrack(new Ooi(ooiId, OoiType.TRACK));
        } else {
            // A new track shows the template as its geometry; with a null template it has none.
            track = new GPXTrack();
            track.setType(OoiType.TRACK);
            track.setGeometry(template);
        }
        return track != null ? Collections.singletonList(track) : null;
    }

    @Override
    protected void onPostExecute(List<GPXTrack> tracks) {
        // The listener is read at delivery, not at construction, and may be null; the service is
        // still updated then.
        TrackListener listener = service.listener;
        if (tracks == null || tracks.isEmpty()) {
            service.track = null;
            if (listener != null) {
                listener.clearTrack();
            }
        } else if (tracks.size() > 1 && trackIndex < 0) {
            // With several tracks and no index, service.track is left as it was and only the
            // choice is requested.
            if (listener != null) {
                listener.chooseTrackToImport(tracks);
            }
        } else {
            // The index is clamped to the list: -1 picks the first entry, and an index past the
            // end picks the last, e.g. index 5 of 3 tracks picks tracks.get(2). In a file with
            // several tracks, entry 0 is the joined one.
            GPXTrack track = tracks.get(Math.min(Math.max(trackIndex, 0), tracks.size() - 1));
            // Only a new track (null id) leaves the recorder untouched; own tracks and GPX-file
            // tracks hand it their points and recording time, so recording continues them.
            if (ooiId != null) {
                service.recorder.restore(toLocations(track.getGeometry()), (int) track.getRecordingTime());
                TrackRecorderService.copyRecorderStats(track, service.recorder);
            }
            service.track = track;
            if (listener != null) {
                listener.setTrack(track);
                if (startInstantly) {
                    listener.requestRecordingStart();
                }
            }
        }
    }

    /**
     * @return the tracks of the file, the one joining them all first when there are several;
     *         routes only when the file has no tracks, as planned tours; null if unreadable
     */
    private List<GPXTrack> readGpx(Uri uri) {
        InputStream in = null;
        try {
            in = service.getContentResolver().openInputStream(uri);
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take it from the XML declaration.
            parser.setInput(in, null);

            // The first name outside any trk or rte, usually the metadata name, titles the joined
            // track and any untitled tracks.
            String fileName = null;
            List<GPXTrack> tracks = new ArrayList<GPXTrack>();
            List<GPXTrack> routes = new ArrayList<GPXTrack>();
            List<GPXWaypoint> waypoints = new ArrayList<GPXWaypoint>();
            // current is the trk or rte being read and waypoint the wpt being read; lat, lon, ele
            // and time belong to the current point and are reset at each point's start tag.
            GPXTrack current = null;
            GPXWaypoint waypoint = null;
            StringBuilder geometry = null;
            String lat = null;
            String lon = null;
            String ele = null;
            String time = null;
            // inPoint keeps names inside track and route points from renaming the track; inLink
            // keeps a type inside a link from setting the activity id.
            boolean inPoint = false;
            boolean inLink = false;

            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("link")) {
                        inLink = true;
                    }
                    if (tag.equals("trk") || tag.equals("rte")) {
                        current = new GPXTrack();
                        current.setType(tag.equals("trk") ? OoiType.TRACK : OoiType.PLANNED);
                        // Each trk or rte gets its own geometry. Tracks and routes are kept in
                        // separate lists so that routes are used only when the file has no tracks.
                        geometry = new StringBuilder();
                        (tag.equals("trk") ? tracks : routes).add(current);
                    } else if (tag.equals("trkpt") || tag.equals("rtept") || tag.equals("wpt")) {
                        inPoint = true;
                        lat = parser.getAttributeValue(null, "lat");
                        lon = parser.getAttributeValue(null, "lon");
                        ele = null;
                        time = null;
                        // Only wpt creates a waypoint; trkpt and rtept go into the geometry at
                        // their end tag.
                        if (tag.equals("wpt")) {
                            waypoint = new GPXWaypoint();
                        }
                    } else if (tag.equals("link") && waypoint != null) {
                        // A link inside a wpt turns it into a photo whose id is the href. The
                        // photo keeps any name read so far, and a later name is set on the photo.
                        GPXImage image = new GPXImage();
                        image.setId(parser.getAttributeValue(null, "href"));
                        image.setTitle(waypoint.getTitle());
                        waypoint = image;
                    } else if (tag.equals("ele")) {
                        ele = parser.nextText().trim();
                    } else if (tag.equals("time")) {
                        time = parser.nextText().trim();
                    } else if (tag.equals("name") && (!inPoint || waypoint != null)) {
                        // A waypoint takes its own name. A track takes only its first name. The
                        // first name seen before any track or route becomes fileName.
                        String name = parser.nextText().trim();
                        if (waypoint != null) {
                            waypoint.setTitle(name);
                        } else if (current != null && current.getTitle() == null) {
                            current.setTitle(name);
                        } else if (current == null && fileName == null) {
                            fileName = name;
                        }
                    } else if (tag.equals("type") && current != null && !inPoint && !inLink) {
                        // A type directly inside a trk or rte sets the activity id, matching the
                        // type element GpxWriter writes.
                        current.setActivityId(parser.nextText().trim());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("trkpt") || tag.equals("rtept") || tag.equals("wpt")) {
                        inPoint = false;
                    }
                    if (tag.equals("link")) {
                        inLink = false;
                    }
                    // At a point's end tag its values become one geometry token; the first point
                    // also sets the track's position.
                    if ((tag.equals("trkpt") || tag.equals("rtept")) && geometry != null) {
                        if (geometry.length() == 0) {
                            // A missing lat or lon makes Double.parseDouble throw, and the catch
                            // below then treats the whole file as unreadable.
                            current.setLatitude(Double.parseDouble(lat));
                            current.setLongitude(Double.parseDouble(lon));
                        } else {
                            geometry.append(' ');
                        }
                        geometry.append(toPoint(lat, lon, ele, time));
                    } else if (tag.equals("wpt") && waypoint != null) {
                        waypoint.setLatitude(Double.parseDouble(lat));
                        waypoint.setLongitude(Double.parseDouble(lon));
                        if (ele != null) {
                            // A wpt without ele keeps the waypoint's default altitude.
                            waypoint.setAltitude(Double.parseDouble(ele));
                        }
                        waypoints.add(waypoint);
                        waypoint = null;
                    } else if ((tag.equals("trk") || tag.equals("rte")) && current != null) {
                        current.setGeometry(geometry.toString());
                        current = null;
                        geometry = null;
                    }
                }
            }

            // Routes are used only when the file has no trk at all; e.g. a file with 2 rte and 1
            // trk yields just the track.
            List<GPXTrack> result = tracks.isEmpty() ? routes : tracks;
            if (result.size() > 1) {
                // the single tracks are joined in file order
                GPXTrack all = new GPXTrack();
                // The joined entry takes the type and start position of the first entry. Its title
                // is fileName, or else the first entry's title.
                all.setType(result.get(0).getType());
                all.setTitle(fileName != null ? fileName : result.get(0).getTitle());
                all.setLatitude(result.get(0).getLatitude());
                all.setLongitude(result.get(0).getLongitude());
                StringBuilder joined = new StringBuilder();
                for (GPXTrack track : result) {
                    if (track.hasGeometry()) {
                        // Geometries are joined with single spaces, and entries without geometry
                        // are skipped.
                        joined.append(joined.length() > 0 ? " " : "").append(track.getGeometry());
                    }
                }
                all.setGeometry(joined.toString());
                // Inserting at index 0 moves the single tracks to indexes 1 and up, which is the
                // order chooseTrackToImport receives.
                result.add(0, all);
            }
            for (GPXTrack track : result) {
                if (track.getTitle() == null) {
                    // Untitled entries fall back to fileName, then to the URI's last path segment.
                    track.setTitle(fileName != null ? fileName : uri.getLastPathSegment());
                }
                // Every waypoint and photo of the file is added to each TRACK entry, the joined
                // one included; routes get none.
                if (track.getType() == OoiType.TRACK) {
                    for (GPXWaypoint point : waypoints) {
                        if (point instanceof GPXImage) {
                            track.getGpxImages().add((GPXImage) point);
                        } else {
                            track.getGpxWaypoints().add(point);
                        }
                    }
                }
            }
            return result;
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            // Any IO, parse or number failure logs and returns null, which onPostExecute turns
            // into clearTrack.
            Logger.warn(getClass(), "GPX file could not be read: " + uri + " - " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * A geometry point "lon,lat,alt,time"; a missing altitude is GpxWriter.NO_ALTITUDE, a missing
     * or unreadable time is left out.
     */
    private static String toPoint(String lat, String lon, String ele, String time) {
        // The int cast truncates the altitude to a whole number, e.g. "312.7" becomes 312 and
        // "-3.9" becomes -3. Without ele the NO_ALTITUDE marker is stored, so GpxWriter and
        // toLocations can tell it apart.
        String altitude = ele != null ? Integer.toString((int) Double.parseDouble(ele)) : Integer.toString(GpxWriter.NO_ALTITUDE);
        String point = lon + "," + lat + "," + altitude;
        long millis = parseTime(time);
        // A time that fails to parse, or one at or before the epoch, gives 0 and is left out, just
        // as GpxWriter skips a time of "0".
        return millis > 0 ? point + "," + millis : point;
    }

    private static long parseTime(String time) {
        if (time != null) {
            // The pattern with milliseconds is tried first. XXX accepts Z or an offset, so
            // 2017-06-01T10:30:00+02:00 gives the same instant as 08:30:00Z; a time with no zone
            // matches neither pattern.
            for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
                } catch (ParseException ignore) {
                }
            }
        }
        return 0;
    }

    /**
     * The points of a geometry "lon,lat[,alt[,time]] ..." as locations.
     */
    private static Vector<Location> toLocations(String geometry) {
        // Reads the format that toPoint writes; onPostExecute uses it to restore the recorder.
        // Tokens with fewer than two values are skipped.
        Vector<Location> locations = new Vector<Location>();
        if (geometry != null && geometry.trim().length() > 0) {
            for (String point : geometry.trim().split("\\s+")) {
                String[] values = point.split(",");
                if (values.length >= 2) {
                    Location location = new Location("gpx");
                    location.setLongitude(Double.parseDouble(values[0]));
                    location.setLatitude(Double.parseDouble(values[1]));
                    // The altitude is compared here as a number with NO_ALTITUDE, so a marked
                    // point gets a Location without altitude.
                    if (values.length > 2 && Double.parseDouble(values[2]) != GpxWriter.NO_ALTITUDE) {
                        location.setAltitude(Double.parseDouble(values[2]));
                    }
                    if (values.length > 3) {
                        // A fourth value is taken as the fix time in milliseconds.
                        location.setTime(Long.parseLong(values[3]));
                    }
                    locations.add(location);
                }
            }
        }
        return locations;
    }
}
