/*
 * Turns location fixes from the shared LocationTracker into rounded altitudes for registered
 * AltitudeListeners. start must run first, because it fetches the tracker and subscribes to coarse
 * updates. addListener then also asks for fine updates, and reports the altitude as cleared if
 * that registration fails. Each location change either broadcasts the new cached altitude or
 * signals that the fix has none, while getAltitude reads the tracker's best location directly.
 */
package de.mirorix.tools;

import android.location.Location;

import de.mirorix.location.LocationObserver;
import de.mirorix.location.LocationTracker;

import java.util.ArrayList;

public class AltitudeProvider implements LocationObserver {
	// -12000 marks an unknown altitude
	private long altitude = AltitudeTracker.UNKNOWN;
	private ArrayList<AltitudeListener> listeners = new ArrayList<>();
	private LocationTracker locationManager;

	public void start() {
		locationManager = LocationTracker.getInstance();
		locationManager.addCoarseListener(this);
	}

	public void stop() {
		// Listeners are dropped before unregistering, so no later dispatch reaches them.
		listeners.clear();
		locationManager.removeCoarseListener(this);
	}

	public void addListener(AltitudeListener listener) {
		// Duplicates are ignored, but fine registration is attempted on every call.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		ensureRegistered();
	}

	public void removeListener(AltitudeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public long getAltitude() {
		Location recentLocation = locationManager.getBestLocation();
		if (recentLocation != null && recentLocation.hasAltitude()) {
			return altitudeOf(recentLocation);
		} else {
			return AltitudeTracker.UNKNOWN;
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		if (!newLocation.hasAltitude()) {
			dispatchNoAltitude();
		} else {
			altitude = altitudeOf(newLocation);
			dispatchAltitude();
		}
	}

	@Override
	public void onLocationSettled(Location newLocation) {
	}

	/**
	 * Rounds half up to whole metres, so 312.5 gives 313; a null location or one without altitude
	 * gives UNKNOWN.
	 */
	static private long altitudeOf(Location location) {
		return location != null && location.hasAltitude() ? Math
				.round(location.getAltitude()) : AltitudeTracker.UNKNOWN;
	}

	private void ensureRegistered() {
		if (!locationManager.addFineListener(this)) {
			altitude = AltitudeTracker.UNKNOWN;
			dispatchAltitudeLost();
		}
	}

	private void dispatchAltitude() {
		// Iterating over a copy lets a listener add or remove listeners during dispatch.
		for (AltitudeListener next : new ArrayList<>(listeners)) {
			next.onAltitudeChanged(altitude);
		}
	}

	private void dispatchAltitudeLost() {
		for (AltitudeListener next : new ArrayList<>(listeners)) {
			next.onAltitudeCleared();
		}
	}

	private void dispatchNoAltitude() {
		for (AltitudeListener next : new ArrayList<>(listeners)) {
			next.onAltitudeUnavailable();
		}
	}
}
