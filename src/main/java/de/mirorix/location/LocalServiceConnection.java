/*
 * Acts as both the ServiceConnection used to bind LocalService and the ProximityAlert that the
 * service stores. On connection it registers itself with the service. unbind unregisters it and
 * releases the binding, and the bound flag keeps repeated unbind calls harmless.
 */
package de.mirorix.location;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.os.IBinder;

public class LocalServiceConnection implements ServiceConnection, ProximityAlert {

	private ContextWrapper context;
	private ProximityAlertConfig config;
	private LocalService service;
	private boolean bound;

	public LocalServiceConnection(ContextWrapper context, ProximityAlertConfig config) {
		this.context = context;
		this.config = config;
		this.bound = false;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder val) {
		// We've bound to LocalService, cast the IBinder and get LocalService instance
		LocalBinder binder = (LocalBinder) val;
		// The binder must be the LocalBinder returned by LocalService.onBind; any other binder
		// fails the cast.
		service = binder.getService();
		bound = true;
		service.registerAlert(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		bound = false;
		service.unregisterAlert(this);
	}

	@Override
	public ProximityAlertConfig getAlertConfig() {
		return config;
	}

	@Override
	public void unbind() {
		// Unregistering comes before unbindService so the service stops checking this alert before
		// the binding goes away.
		if (bound) {
			service.unregisterAlert(this);
			context.unbindService(this);
			bound = false;
		}
	}

	public boolean isBound() {
		return bound;
	}

}
