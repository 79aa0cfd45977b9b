package de.mirorix.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import de.mirorix.application.GameStore;
import de.mirorix.bundles.ResultSource;
import de.mirorix.bundles.TourQuery;
import de.mirorix.location.LocalService;
import de.mirorix.location.LocalServiceConnection;
import de.mirorix.location.LocationCallback;
import de.mirorix.location.ProximityAlertConfig;
import de.mirorix.objects.GeoGame;
import de.mirorix.objects.GeoGameStation;
import de.mirorix.objects.TourOrPoi;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Service of the geo quiz, started with the game and bound by its details screens. It holds the
 * running game, loads the game's current station, watches for it to be reached and tells its
 * listeners when the game starts, moves on, a station is reached, is reset, and when the service
 * ends.
 */
public class GeoGamingService extends Service implements LocationCallback {

	private final GeoGamingBinder binder = new GeoGamingBinder(this);

	final List<ServiceListener> listeners = new CopyOnWriteArrayList<ServiceListener>();

	String gameId;
	GeoGame game;
	GameStore gameStore;

	/** Index of the current station among the game's stations, saved to the store with it. */
	int currentIndex;

	private DetailListLoader loader;

	private LocalServiceConnection locationConnection;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (loader != null) {
			loader.cancelLoading();
		}
		stopLocationTracking();
		for (ServiceListener listener : listeners) {
			listener.onStop();
		}
		listeners.clear();
		super.onDestroy();
	}

	/**
	 * Loads the game; GeoGameResultHandler then starts it in the store and begins it. The service
	 * runs on while no screen is bound.
	 */
	public void startGame(String gameId) {
		startService(new Intent(this, GeoGamingService.class));
		com.c.b.BackgroundExecutor.executeAsync(new GeoGameLoader(this, gameId), new GeoGameResultHandler(this, gameId));
	}

	/**
	 * Begins or resumes the loaded game by loading the station after the completed ones; a game
	 * that could not be loaded, or has no such station, ends the service.
	 */
	public void beginGame() {
		currentIndex = gameStore != null ? gameStore.getCompleted() : 0;
		final GeoGameStation station = game != null ? game.getStation(currentIndex) : null;
		if (station == null) {
			clearGame();
			stopSelf();
			return;
		}
		for (ServiceListener listener : listeners) {
			listener.onStart();
		}
		if (loader != null) {
			loader.cancelLoading();
		}
		loader = new DetailListLoader(this);
		loader.setListener(new TourSetCallback(this, true));
		loader.load(new TourQuery().withSource(ResultSource.OBJECT_ID_LIST)
				.withObjectIds(new String[] {station.getOoiId()}));
	}

	/**
	 * Ends the running game; its listeners are reset.
	 */
	public void clearGame() {
		if (loader != null) {
			loader.cancelLoading();
			loader = null;
		}
		stopLocationTracking();
		if (gameStore != null) {
			gameStore.setActive(false);
		}
		gameId = null;
		game = null;
		gameStore = null;
		currentIndex = 0;
		for (ServiceListener listener : listeners) {
			listener.onReset();
		}
	}

	/**
	 * The id of the game this service runs, null while none runs.
	 */
	public String getActiveGameId() {
		return gameId;
	}

	public void addListener(ServiceListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ServiceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The objects of the current station are watched until one is reached.
	 */
	void updateTours(Set<TourOrPoi> tours) {
		stopLocationTracking();
		final ProximityAlertConfig config = new ProximityAlertConfig(new HashSet<TourOrPoi>(tours));
		// the question shows on the screen, not as a notification
		config.disable();
		config.setListener(this);
		locationConnection = new LocalServiceConnection(this, config);
		bindService(new Intent(this, LocalService.class), locationConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Tells the listeners which station was reached and whether it is the last one.
	 */
	@Override
	public void onPoiReached(TourOrPoi poi) {
		if (game == null) {
			return;
		}
		final boolean last = game.getStation(currentIndex + 1) == null;
		for (ServiceListener listener : listeners) {
			listener.onStationReached(game.getStation(currentIndex), last);
		}
	}

	/**
	 * The tour is remembered in the store, so the game's details open without a connection.
	 */
	void updateTour(TourOrPoi tour) {
		if (gameStore != null) {
			gameStore.setTourOrPoi(tour);
		}
	}

	private void stopLocationTracking() {
		if (locationConnection != null) {
			locationConnection.unbind();
			locationConnection = null;
		}
	}
}
