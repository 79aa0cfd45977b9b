package de.mirorix.tools;

import android.os.Binder;

/**
 * Local binder that hands bound clients the ContentCollectorService instance directly.
 */
class LocalBinder extends Binder {
	private final ContentCollectorService service;

	LocalBinder(ContentCollectorService service) {
		this.service = service;
	}

	ContentCollectorService getService() {
		return service;
	}
}
