package de.mirorix.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import de.mirorix.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton GPS source of the track recorder. While any listener is registered it asks for a fix
 * every second and hands each fix to all listeners.
 */
public class GpsLocationSource implements LocationListener {

	private static GpsLocationSource instance = null;

	private final CopyOnWriteArrayList<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private LocationManager locationManager;
	private Looper looper;

	private GpsLocationSource() {
	}

	public static synchronized GpsLocationSource getInstance() {
		if (instance == null) {
			instance = new GpsLocationSource();
		}
		return instance;
	}

	/**
	 * @param looper delivers the fixes; null means the thread that adds the first listener
	 */
	public void init(Context context, Looper looper) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		this.looper = looper;
	}

	public void addListener(LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			if (listeners.size() == 1) {
				startUpdates();
			}
		}
	}

	/**
	 * Updates end with the last listener; a listener that was never added is ignored.
	 */
	public void removeListener(LocationListener listener) {
		if (listeners.remove(listener) && listeners.isEmpty() && locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		for (LocationListener listener : listeners) {
			listener.onLocationChanged(location);
		}
	}

	private void startUpdates() {
		if (locationManager != null) {
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0, this, looper);
			} catch (SecurityException | IllegalArgumentException e) {
				Logger.warn(getClass(), "no gps updates: " + e.getMessage());
			}
		}
	}
}
