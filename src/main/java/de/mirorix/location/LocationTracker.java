/*
 * Keeps the app's single shared location and the LocationManager registration that feeds it. It
 * switches among no updates, a five-minute GPS-plus-network registration and a one-second GPS
 * registration, depending on who is listening. Observers register as coarse or fine, and a Google
 * Maps layer attaches through activate and deactivate; the map or any fine observer forces fine
 * mode. Accepted fixes from dispatchLocation update lastLocation, the fix filter and the accuracy
 * tracker, then reach the map and the observers. Reads check location access first and clear the
 * cached location when it is gone.
 */
package de.mirorix.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.maps.LocationSource;

import de.mirorix.application.AppSettings;
import de.mirorix.application.MyApplication;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.util.Logger;

import java.util.ArrayList;

public class LocationTracker implements LocationSource {

	private static LocationTracker instance = null;

	private LocationManager locationManager;
	/**
	 * Every fine observer is also in this list, since addFineListener calls addCoarseListener;
	 * deliveries go to this list only.
	 */
	private ArrayList<LocationObserver> coarseListeners;
	private ArrayList<LocationObserver> fineListeners;
	/**
	 * Wraps NetworkUpdateStrategy and is registered only in coarse mode.
	 */
	private LocationListener coarseListener;
	/**
	 * Wraps GpsUpdateStrategy and is used for GPS in both coarse and fine modes.
	 */
	private LocationListener fineListener;
	private LocationSource.OnLocationChangedListener mapListener;
	/**
	 * Lets the start methods skip re-registering when the requested mode is already active.
	 */
	private ObservingMode mode;
	private com.tools.gps.GpsFixFilter fixFilter;
	private AccuracyTracker accuracyTracker;

	/*package*/Location lastLocation;
	/*package*/UpdateStrategy strategy;

	private LocationTracker() {
		coarseListeners = new ArrayList<LocationObserver>();
		fineListeners = new ArrayList<LocationObserver>();
		locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		fixFilter = new com.tools.gps.GpsFixFilter(AppSettings.getFixFilterSetting());
		accuracyTracker = new AccuracyTracker();

		// The filter and accuracy tracker must exist first, because loadLastKnownLocation goes
		// through updateLocation, which feeds both.
		loadLastKnownLocation();
		createCoarseStrategy();
		createFineStrategy();

		mode = ObservingMode.NONE;
	}

	/**
	 * The instance is created lazily on the first call.
	 */
	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}
		return instance;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mapListener = listener;

		// The map gets the cached position at once instead of waiting for the next fix.
		Location loc = getLocation();
		if (loc != null) {
			mapListener.onLocationChanged(loc);
		}

		startFineObserving();
		logState("activating map");
	}

	@Override
	public void deactivate() {
		mapListener = null;

		// Coarse mode is chosen only when coarse listeners remain and none needs fine; with fine
		// listeners left the mode stays fine, and with no listeners all updates stop.
		if (coarseListeners.size() > 0) {
			if (fineListeners.size() == 0) {
				startCoarseObserving();
			}
		} else {
			stopObserving();
		}

		logState("deactivating map");
	}

	public void addCoarseListener(LocationObserver listener) {
		if (!coarseListeners.contains(listener)) {
			coarseListeners.add(listener);
		}

		// The GPS strategy accepts only a GPS-provider fix at least 500 ms after the previous one,
		// so the new listener may get nothing here. If accepted, every coarse observer receives
		// it, not just the new one.
		dispatchLocation(strategy, getLocation());

		// Fine mode stays in force while the map or a fine observer needs it.
		if (mapListener == null && fineListeners.size() == 0) {
			startCoarseObserving();
		}

		logState("adding coarse listener");
	}

	public void removeCoarseListener(LocationObserver listener) {
		// Removing fine first lets removeFineListener drop back to coarse before this method
		// decides whether to stop entirely.
		removeFineListener(listener);

		coarseListeners.remove(listener);

		if (coarseListeners.size() == 0 && mapListener == null) {
			stopObserving();
		}

		logState("removing coarse listener");
	}

	public boolean addFineListener(LocationObserver listener) {
		addCoarseListener(listener);
		// There is no duplicate check here, so adding the same observer twice puts it in the fine
		// list twice.
		fineListeners.add(listener);
		// After the add the size is at least 1, so fine observing is always requested.
		if (fineListeners.size() >= 1) {
			startFineObserving();
		}

		logState("adding fine listener");
		// Tells the caller whether fine GPS tracking can actually run.
		return isGpsEnabled();
	}

	public void removeFineListener(LocationObserver listener) {
		// Falls back to coarse only when this removal emptied the fine list and no map is
		// attached.
		if (fineListeners.remove(listener) && fineListeners.size() == 0 && mapListener == null) {
			startCoarseObserving();
		}

		logState("removing fine listener");
	}

	/**
	 * Stores the location and feeds it to the fix filter and the accuracy tracker.
	 * 
	 * @param location
	 *            The new coordinates, may be null.
	 */
	public void updateLocation(Location location) {
		// Null is passed through as well, which clears the cached location.
		fixFilter.addFix(location);
		accuracyTracker.updateAccuracy(location);
		lastLocation = location;
	}

	/**
	 * Is an user location available?
	 * 
	 * @return true if a location is known.
	 */
	public boolean hasLocation() {
		return getLocation() != null;
	}

	/**
	 * Get current's user location.
	 * 
	 * @return The current's user location if location access is available, else null.
	 */
	public Location getLocation() {
		// Losing location access wipes the cached location, so callers get null.
		if (!ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
			updateLocation(null);
		} else {
			// With access restored, the cache is refilled from the providers' last known fixes.
			if (lastLocation == null) {
				loadLastKnownLocation();
			}
		}

		return lastLocation;
	}

	public Location getBestLocation() {
		Location bestLoc = null;
		if (!ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
			updateLocation(null);
		} else {
			// A cached fix with altitude wins; otherwise the GPS provider's last known fix is
			// returned, which may lack altitude or be null.
			if (lastLocation != null && lastLocation.hasAltitude()) {
				bestLoc = lastLocation;
			} else {
				if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
					bestLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
			}
		}
		return bestLoc;
	}

	public float getAccuracy() {
		return accuracyTracker.getAccuracy();
	}

	public boolean isGpsEnabled() {
		return isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isNetworkEnabled() {
		return isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	private boolean isProviderEnabled(String provider) {
		// The provider list is checked first so isProviderEnabled is only asked about providers
		// that exist on the device.
		return ConnectivityChecker.isLocationAvailable(MyApplication.getInstance()) && provider != null
				&& locationManager.getAllProviders() != null && locationManager.getAllProviders().contains(provider)
				&& locationManager.isProviderEnabled(provider);
	}

	private void loadLastKnownLocation() {
		Location loc = null;
		if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
			// GPS is tried first and network only when GPS has no last fix.
			loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
				loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		updateLocation(loc);
	}

	private void createCoarseStrategy() {
		strategy = new GpsUpdateStrategy(this);
		fineListener = createListener(strategy);
	}

	private void createFineStrategy() {
		UpdateStrategy strategy = new NetworkUpdateStrategy(this);
		coarseListener = createListener(strategy);
	}

	private void startCoarseObserving() {
		if (mode != ObservingMode.COARSE) {			
			if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
				// Both listeners are removed first so switching modes never leaves a duplicate or
				// stale registration.
				locationManager.removeUpdates(fineListener);
				locationManager.removeUpdates(coarseListener);
	
				boolean gps = isGpsEnabled();
				boolean net = isNetworkEnabled();
				if (gps || net) {
					if (gps) {					
						// 300000 ms is five minutes between updates, with no minimum distance.
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000L, 0,
								fineListener);
					}
					if (net) {
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000L, 0,
								coarseListener);
					}
	
					// The mode becomes COARSE only if a provider was registered, so a later call
					// can retry once one is enabled.
					mode = ObservingMode.COARSE;
					Logger.info(getClass(), "started coarse observing");
				} else {
					Logger.info(getClass(), "asked for coarse observing, but no provider is enabled");
				}
			}
		}
	}

	private void startFineObserving() {
		if (mode != ObservingMode.FINE) {			
			if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
				// Only the GPS listener is replaced; a network registration from coarse mode is
				// not removed here.
				locationManager.removeUpdates(fineListener);
	
				if (isGpsEnabled()) {
					// The fix filter is started and reset before one-second GPS updates begin, so
					// fine mode begins with an empty filter.
					fixFilter.start(MyApplication.getInstance());
					fixFilter.reset();
	
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0,
							fineListener);
	
					mode = ObservingMode.FINE;
					Logger.info(getClass(), "started fine observing");
				} else {
					Logger.info(getClass(), "asked for fine observing, but gps provider is not enabled");
				}
			}
		}
	}

	private void stopObserving() {
		if (ConnectivityChecker.isLocationAvailable(MyApplication.getInstance())) {
			locationManager.removeUpdates(fineListener);
			locationManager.removeUpdates(coarseListener);
		}

		// The filter is stopped and the mode cleared even without location access, where the
		// listeners cannot be removed.
		fixFilter.stop(MyApplication.getInstance());

		mode = ObservingMode.NONE;
		Logger.info(getClass(), "stopped observing");
	}

	// ---- debug helper ----
	private void logState(String event) {
		Logger.debug(getClass(),
				"after " + event + ": " + coarseListeners.size() + " coarse listeners, " + fineListeners.size()
						+ " fine listeners, " + (mapListener != null ? "map listener enabled" : "map listener disabled"));
	}

	private LocationListener createListener(UpdateStrategy strategy) {
		return new StrategyLocationListener(this, strategy);
	}

	final void dispatchLocation(UpdateStrategy strategy, Location location) {

		// Rejected or null fixes are dropped without touching any state.
		if (strategy.accept(location)) {

			Logger.info(getClass(),
					"accepting new location: " + location.getTime() + ", lat/lon/alt: " + location.getLatitude() + ","
							+ location.getLongitude() + "," + location.getAltitude());

			updateLocation(location);

			if (mapListener != null) {
				mapListener.onLocationChanged(location);
			}

			// Iterates over a copy so observers may add or remove listeners while being notified.
			for (LocationObserver obs : new ArrayList<LocationObserver>(coarseListeners)) {
				if (obs != null) {
					strategy.deliver(obs, location);
				}
			}
		}
	}

}
