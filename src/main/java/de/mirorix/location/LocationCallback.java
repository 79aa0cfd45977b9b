package de.mirorix.location;

import de.mirorix.objects.TourOrPoi;

/**
 * Told by a ProximityAlertConfig when LocalService finds a POI of the config within reach.
 */
public interface LocationCallback {

	void onPoiReached(TourOrPoi poi);
}
