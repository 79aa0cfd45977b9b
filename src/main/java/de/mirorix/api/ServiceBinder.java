/*
 * Binder given to clients of the bound service so they can reach the CompatibilityService instance
 * directly.
 */
package de.mirorix.api;

import android.os.Binder;

public class ServiceBinder extends Binder {

	final CompatibilityService service;

	public ServiceBinder(final CompatibilityService service) {
		this.service = service;
	}

	public CompatibilityService getService() {
		return service;
	}

}
