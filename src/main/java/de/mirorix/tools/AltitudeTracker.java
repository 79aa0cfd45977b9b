package de.mirorix.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import de.mirorix.application.MyApplication;

/**
 * Collects climbed altitude from the GPS fixes of an AltitudeProvider. A climb counts once it
 * reaches MIN_ASCENT meters above the lowest point since the last counted climb. The collected sum
 * is kept in the app's preferences, so the climbing contest and track recordings add to one sum
 * across sessions.
 */
public class AltitudeTracker implements AltitudeListener {

	static final int MIN_ASCENT = 10;

	static final long UNKNOWN = -12000L;

	private final AltitudeProvider provider = new AltitudeProvider();
	private ClimbTotalListener listener;
	private boolean started;
	// lowest altitude since the last counted climb
	private long baseAltitude = UNKNOWN;
	private long currentAltitude = UNKNOWN;

	public AltitudeTracker() {
	}

	public AltitudeTracker(ClimbTotalListener listener) {
		this.listener = listener;
	}

	public void setListener(ClimbTotalListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (!started) {
			started = true;
			provider.start();
			provider.addListener(this);
			if (listener != null) {
				listener.onTrackingStarted(getTotalAltitude());
			}
		}
	}

	public void stop() {
		if (started) {
			started = false;
			provider.stop();
			if (listener != null) {
				listener.onTrackingStopped(getTotalAltitude());
			}
		}
	}

	/**
	 * The collected altitude in meters.
	 */
	public int getTotalAltitude() {
		return preferences().getInt("total_altitude", 0);
	}

	/**
	 * The altitude of the last fix, 0 while none is known.
	 */
	public int getCurrentAltitude() {
		return currentAltitude != UNKNOWN ? (int) currentAltitude : 0;
	}

	public void saveState(Bundle state) {
		state.putLong("altitude_base", baseAltitude);
	}

	public void restoreState(Bundle state) {
		baseAltitude = state.getLong("altitude_base", UNKNOWN);
	}

	@Override
	public void onAltitudeChanged(long altitude) {
		currentAltitude = altitude;
		if (baseAltitude == UNKNOWN || altitude < baseAltitude) {
			baseAltitude = altitude;
		} else if (altitude - baseAltitude >= MIN_ASCENT) {
			int total = getTotalAltitude() + (int) (altitude - baseAltitude);
			preferences().edit().putInt("total_altitude", total).apply();
			baseAltitude = altitude;
		}
		if (listener != null) {
			listener.onAltitudeIncreased(getTotalAltitude());
		}
	}

	/**
	 * Without GPS the climb starts anew from the next fix.
	 */
	@Override
	public void onAltitudeCleared() {
		baseAltitude = UNKNOWN;
		currentAltitude = UNKNOWN;
	}

	/**
	 * A fix without altitude changes nothing; the climb goes on from the last known altitude.
	 */
	@Override
	public void onAltitudeUnavailable() {
	}

	private static SharedPreferences preferences() {
		return MyApplication.getAppContext().getSharedPreferences("altitude_tracker", Context.MODE_PRIVATE);
	}
}
