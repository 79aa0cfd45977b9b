package de.mirorix.tools;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

/**
 * Receives the objects of the collector: they are marked when already collected, their proximity
 * is watched and a bound screen shows them. Without them the service ends.
 */
class CollectorServiceListener implements PoiLoadListener {
	final ContentCollectorService service;

	CollectorServiceListener(ContentCollectorService service) {
		this.service = service;
	}

	@Override
	public void onResults(Set<TourOrPoi> results) {
		service.collectedPois.addAll(results);
		service.markCollected(results);
		service.startLocationTracking();
		if (service.collector != null) {
			service.collector.onResults(results);
		}
	}

	@Override
	public void onStopRequested() {
		service.stopSelf();
	}
}
