package de.mirorix.maps;

/**
 * Totals of a track as shown under the map.
 */
public interface TrackSummary {
    /**
     * Length in metres.
     */
    double getLength();

    /**
     * Duration in minutes.
     */
    double getDuration();
}
