/*
 * Applies loaded tours to the game service. The first result the set yields becomes the current
 * tour after the stored index is synced, and with autoPlay each non-null listener gets a tick.
 * Empty results, or a stop request after the game is cleared, end the foreground state and stop
 * the service.
 */
package de.mirorix.tools;

import de.mirorix.objects.TourOrPoi;

import java.util.Iterator;
import java.util.Set;

class TourSetCallback implements PoiLoadListener {

	final GeoGamingService service;

	final boolean autoPlay;

	TourSetCallback(GeoGamingService service, boolean autoPlay) {
		this.service = service;
		this.autoPlay = autoPlay;
	}

	@Override
	public void onStopRequested() {
		service.clearGame();
		service.stopForeground(true);
		service.stopSelf();
	}

	@Override
	public void onResults(Set<TourOrPoi> results) {
		service.updateTours(results);

		Iterator<TourOrPoi> iter = results.iterator();

		if (iter.hasNext()) {
			service.gameStore.setCurrentIndex(service.currentIndex);
			service.updateTour(iter.next());

			if (autoPlay) {
				for (ServiceListener next : service.listeners) {
					if (next != null) {
						next.onTick();
					}
				}
			}
		} else {
			service.stopForeground(true);
			service.stopSelf();
		}
	}
}
