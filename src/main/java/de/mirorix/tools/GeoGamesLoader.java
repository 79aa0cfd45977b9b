package de.mirorix.tools;

import android.content.Context;

import com.c.b.BackgroundWork;
import com.c.b.j;

import de.mirorix.api.ApiClient;
import de.mirorix.api.RefreshMode;
import de.mirorix.objects.GeoGames;

/**
 * Fetches the game list through ApiClient for GeoGamesResultHandler. The task argument is not
 * used.
 */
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
	public Object run(j task) {
		return loadGames(task);
	}

	public GeoGames loadGames(j<Void, Void, GeoGames> task) {
		ApiClient client = ApiClient.getInstance(context);
		return client.fetchGames(gameApi);
	}
}
