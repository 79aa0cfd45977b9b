/*
 * Registers itself rather than the target with the source, so calling start twice still adds it
 * only once. Each fix goes straight on to the target.
 */
package de.mirorix.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Connects a listener to a GpsLocationSource between start and stop.
 */
public class LocationListenerAdapter implements LocationListener {
	private final GpsLocationSource source;
	private final LocationListener target;

	public LocationListenerAdapter(GpsLocationSource source, LocationListener target) {
		this.source = source;
		this.target = target;
	}

	public void start() {
		source.addListener(this);
	}

	/**
	 * Removing the last listener ends the source's GPS updates.
	 */
	public void stop() {
		source.removeListener(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		target.onLocationChanged(location);
	}
}
