package de.mirorix.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.mirorix.application.GameStore;
import de.mirorix.bundles.ResultSource;
import de.mirorix.bundles.TourQuery;
import de.mirorix.objects.GeoGame;
import de.mirorix.objects.TourOrPoi;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound service of the geo quiz. It holds the running game, loads the game's tour and tells its
 * listeners when the game starts, moves on, is reset, and when the service ends.
 */
public class GeoGamingService extends Service {

	private final GeoGamingBinder binder = new GeoGamingBinder(this);

	final List<ServiceListener> listeners = new CopyOnWriteArrayList<ServiceListener>();

	String gameId;
	GeoGame game;
	GameStore gameStore;

	/** Index of the current tour among the game's tours, saved to the store with them. */
	int currentIndex;

	private DetailListLoader loader;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (loader != null) {
			loader.cancelLoading();
		}
		for (ServiceListener listener : listeners) {
			listener.onStop();
		}
		listeners.clear();
		super.onDestroy();
	}

	/**
	 * Loads the game; GeoGameResultHandler then starts it in the store and begins it.
	 */
	public void startGame(String gameId) {
		com.c.b.a_2.a(new GeoGameLoader(this, gameId), new GeoGameResultHandler(this, gameId));
	}

	/**
	 * Begins or resumes the loaded game by loading its tour; a game that could not be loaded ends
	 * the service.
	 */
	public void beginGame() {
		if (game == null || game.getRelatedOoi() == null) {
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
				.withObjectIds(new String[] {game.getRelatedOoi().getId()}));
	}

	/**
	 * Ends the running game; its listeners are reset.
	 */
	public void clearGame() {
		if (loader != null) {
			loader.cancelLoading();
			loader = null;
		}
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
	 * A new set of tours starts at its first tour.
	 */
	void updateTours(Set<TourOrPoi> tours) {
		currentIndex = 0;
	}

	/**
	 * The tour is remembered in the store, so the game's details open without a connection.
	 */
	void updateTour(TourOrPoi tour) {
		if (gameStore != null) {
			gameStore.setTourOrPoi(tour);
		}
	}
}
