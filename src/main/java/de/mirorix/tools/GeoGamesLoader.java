package de.mirorix.tools;

import android.content.Context;

import com.toolkit.common.BackgroundWork;
import com.toolkit.common.WorkerTask;

import de.mirorix.api.ApiClient;
import de.mirorix.api.GeoGameApi;
import de.mirorix.objects.GeoGames;

/**
 * Fetches the game list through ApiClient for GeoGamesResultHandler. The task argument is not
 * used.
 */
class GeoGamesLoader implements BackgroundWork {
	final GeoGamingActivity activity;
	final Context context;
	final GeoGameApi gameApi;

	GeoGamesLoader(GeoGamingActivity activity, Context context,
			GeoGameApi gameApi) {
		this.activity = activity;
		this.context = context;
		this.gameApi = gameApi;
	}

	@Override
	public Object doWork(WorkerTask task) {
		return loadGames(task);
	}

	public GeoGames loadGames(WorkerTask<Void, Void, GeoGames> task) {
		ApiClient client = ApiClient.from(context);
		return client.fetchGames(gameApi);
	}
}
