package de.mirorix.api;

import de.mirorix.objects.GPXTrack;

/**
 * Decides which recorded tracks may be written out as GPX.
 */
public final class TrackValidator {

	private TrackValidator() {
	}

	/**
	 * A track is exportable once it has recorded geometry.
	 */
	public static boolean isExportable(GPXTrack track) {
		return track != null && track.hasGeometry();
	}
}
