package de.mirorix.tracking;

import de.mirorix.objects.GPXTrack;

import java.util.List;

/**
 * Receives the track that TrackLoadTask loaded for the TrackRecorderService.
 */
public interface TrackListener {

    void setTrack(GPXTrack track);

    /**
     * The track could not be loaded or read.
     */
    void clearTrack();

    /**
     * The GPX file holds several tracks; the first entry joins them all.
     */
    void chooseTrackToImport(List<GPXTrack> tracks);

    /**
     * The track was loaded to be recorded at once.
     */
    void requestRecordingStart();
}
