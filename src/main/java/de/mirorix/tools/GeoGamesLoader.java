/*
 * Background work that fetches the geo games through ApiClient with the RefreshMode held in
 * gameApi, using the given context for the client. run forwards the task to loadGames and returns
 * the games as the client gives them.
 */
package de.mirorix.tools;

import android.content.Context;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;

import de.mirorix.api.ApiClient;
import de.mirorix.api.RefreshMode;
import de.mirorix.objects.GeoGames;

class GeoGamesLoader implements BackgroundWork {
	final GeoGamingActivity activity;
	final Context context;
	final RefreshMode gameApi;

	GeoGamesLoader(GeoGamingActivity activity, Context context,
			RefreshMode gameApi) {
		this.activity = activity;
		this.context = context;
		this.gameApi = gameApi;
	}

	@Override
	public Object run(BackgroundTask task) {
		return loadGames(task);
	}

	public GeoGames loadGames(BackgroundTask<Void, Void, GeoGames> task) {
		ApiClient client = ApiClient.getInstance(context);
		return client.fetchGames(gameApi);
	}
}
