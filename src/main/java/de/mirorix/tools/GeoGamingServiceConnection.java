/*
 * Connects a DetailsTabActivity to GeoGamingService and acts once the binder arrives. With a start
 * request, it starts the game if none is active, resumes it with beginGame if it is already the
 * active one, or asks through a dialog before replacing a different active game. The starting and
 * resuming cases switch the activity to its map tab and subscribe the callback. Without a start
 * request, the callback is subscribed only if this game is already active.
 */
package de.mirorix.tools;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.AlertDialogBuilder;

public class GeoGamingServiceConnection implements ServiceConnection {
	final ServiceListener callback;
	final DetailsTabActivity activity;
	final String gameId;
	private final boolean startGame;
	/**
	 * bound is set once onServiceConnected has run, so unbind removes the callback only from a
	 * service it reached; unbound stops a second unbind call from unbinding again.
	 */
	private boolean bound;
	private boolean unbound;
	GeoGamingService service;

	public GeoGamingServiceConnection(DetailsTabActivity activity,
			String gameId, boolean startGame, ServiceListener callback) {
		this.activity = activity;
		this.gameId = gameId;
		this.startGame = startGame;
		this.callback = callback;
		this.bound = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((GeoGamingBinder) binder).getService();
		if (startGame) {
			if (service.getActiveGameId() == null) {
				activity.getIntent().putExtra("startTabKey", "map");
				activity.showInitialTab();
				service.addListener(callback);
				service.startGame(gameId);
			} else if (!service.getActiveGameId().equals(gameId)) {
				// another quiz is running: ask before replacing it
				activity.showDialogWithCallback(
						AlertDialogBuilder.create()
								.setMessage(R.string.Anderes_Quiz_aktiv)
								.setNegativeButton(R.string.Abbrechen)
								.setPositiveButton(R.string.Ja),
						new ContestSwitchDialogListener(this));
			} else {
				activity.getIntent().putExtra("startTabKey", "map");
				activity.showInitialTab();
				service.addListener(callback);
				service.beginGame();
			}
		} else if (service.getActiveGameId() != null
				&& service.getActiveGameId().equals(gameId)) {
			service.addListener(callback);
		}
		bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.removeListener(callback);
		service = null;
		bound = false;
	}

	public void unbind() {
		if (!unbound) {
			if (bound) {
				service.removeListener(callback);
			}
			activity.unbindService(this);
			unbound = true;
			bound = false;
		}
	}
}
