/*
 * Background work that fetches one game by its id through ApiClient, using the service as context.
 * run hands the task to loadGame and returns the fetched game unchanged.
 */
package de.mirorix.tools;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;

import de.mirorix.api.ApiClient;
import de.mirorix.objects.GeoGame;

class GeoGameLoader implements BackgroundWork {
	final GeoGamingService service;
	final String gameId;

	GeoGameLoader(GeoGamingService service, String gameId) {
		this.service = service;
		this.gameId = gameId;
	}

	@Override
	public Object run(BackgroundTask task) {
		return loadGame(task);
	}

	public GeoGame loadGame(BackgroundTask<Void, Void, GeoGame> task) {
		ApiClient client = ApiClient.getInstance(service);
		return client.getGame(gameId);
	}
}
