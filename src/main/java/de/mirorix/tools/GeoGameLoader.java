package de.mirorix.tools;

import com.toolkit.common.BackgroundWork;
import com.toolkit.common.WorkerTask;

import de.mirorix.api.ApiClient;
import de.mirorix.objects.GeoGame;

/**
 * Loads one game by id. A null result is still passed on to GeoGameResultHandler.
 */
class GeoGameLoader implements BackgroundWork {
	final GeoGamingService service;
	final String gameId;

	GeoGameLoader(GeoGamingService service, String gameId) {
		this.service = service;
		this.gameId = gameId;
	}

	@Override
	public Object doWork(WorkerTask task) {
		return loadGame(task);
	}

	public GeoGame loadGame(WorkerTask<Void, Void, GeoGame> task) {
		ApiClient client = ApiClient.from(service);
		return client.getGame(gameId);
	}
}
