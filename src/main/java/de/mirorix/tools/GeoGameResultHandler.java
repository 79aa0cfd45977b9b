/*
 * Takes a fetched game onto the service. It records the id and the game, binds the game's
 * AppConfig2 store, starts it and marks it active, and only then calls beginGame, so that this
 * state is ready.
 */
package de.mirorix.tools;

import com.c.b.TaskResultCallback;

import de.mirorix.application.AppConfig2;
import de.mirorix.objects.GeoGame;

class GeoGameResultHandler implements TaskResultCallback<GeoGame> {
	final GeoGamingService service;
	final String gameId;

	GeoGameResultHandler(GeoGamingService service, String gameId) {
		this.service = service;
		this.gameId = gameId;
	}

	@Override
	public void onResult(GeoGame game) {
		service.gameId = gameId;
		service.game = game;
		service.gameStore = AppConfig2.forGame(service.gameId);
		service.gameStore.start();
		service.gameStore.setActive(true);
		service.beginGame();
	}
}
