package de.mirorix.tools;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.mirorix.objects.TourOrPoi;

import java.util.LinkedHashSet;

/**
 * Binds the collector screen to ContentCollectorService: while bound, the screen hears of the
 * collection instead of the notification.
 */
class ServiceConnectionHandler implements ServiceConnection {
	final ContentCollectorActivity activity;
	private ContentCollectorService service;

	ServiceConnectionHandler(ContentCollectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((LocalBinder) binder).getService();
		service.setCollector(activity);
		// Objects loaded before the screen was bound are shown at once.
		if (service.collectedPois != null && !service.collectedPois.isEmpty()) {
			activity.onResults(new LinkedHashSet<TourOrPoi>(service.collectedPois));
		}
		activity.onRaffleChanged();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/**
	 * True while bound to a collection that has reached a goal not yet entered in the raffle.
	 */
	boolean isCollecting() {
		return service != null && service.canEnterRaffle();
	}

	/**
	 * After the raffle entry the collected objects are forgotten and the service ends once unbound.
	 */
	void stopCollecting() {
		if (service != null) {
			service.clearCollected();
			service.setCollector(null);
			service.stopSelf();
			service = null;
		}
	}
}
