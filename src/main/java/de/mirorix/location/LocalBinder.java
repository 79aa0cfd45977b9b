package de.mirorix.location;

import android.os.Binder;

/**
 * Local binder that hands bound clients the LocalService instance directly.
 */
public class LocalBinder extends Binder {
	private final LocalService service;

	public LocalBinder(LocalService service) {
		this.service = service;
	}

	public LocalService getService() {
		return service;
	}
}
