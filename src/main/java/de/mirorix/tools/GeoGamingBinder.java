/*
 * Binder that GeoGamingServiceConnection casts to reach the GeoGamingService instance directly.
 */
package de.mirorix.tools;

import android.os.Binder;

public class GeoGamingBinder extends Binder {
	final GeoGamingService service;

	public GeoGamingBinder(GeoGamingService service) {
		this.service = service;
	}

	public GeoGamingService getService() {
		return service;
	}
}
