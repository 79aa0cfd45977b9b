/*
 * Runs a one-time data conversion as a started service, and decides through static helpers whether
 * one is needed. startConversion handles a fresh install by marking every conversion step done.
 * Otherwise it builds a bundle of five flags from stored conversion state, feature settings and
 * connectivity. It starts the service with the APPLY_CONVERSION action only when at least one flag
 * is true. onStartCommand reads the same five flags back and hands them to a background task, or
 * stops the service when none is set. The service can also be bound, and it holds a callback that
 * a client can set.
 */
package de.mirorix.api;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import de.mirorix.activities.BaseActivity;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.util.Logger;

public class CompatibilityService extends Service {

	private final ServiceBinder binder = new ServiceBinder(this);
	/**
	 * Kept so isConverting can tell whether a run is in progress.
	 */
	private com.c.b.BackgroundTask<Boolean, Void, Void> conversionTask;
	OptimizeCallback optimizeCallback;

	public void setCallback(OptimizeCallback callback) {
		this.optimizeCallback = callback;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A start intent that arrives while a conversion runs is ignored apart from returning
		// START_NOT_STICKY.
		if (intent.getAction() != null && intent.getAction().equals("com.example.intent.action.APPLY_CONVERSION") && !isConverting()) {
			boolean convertFavs = intent.getBooleanExtra("convert_favs", false);
			boolean convertPlannedTours = intent.getBooleanExtra("convert_planned_tours", false);
			boolean convertTracks = intent.getBooleanExtra("convert_tracks", false);
			boolean convertCache = intent.getBooleanExtra("convert_cache", false);
			boolean reImportTracks = intent.getBooleanExtra("re_import_tracks", false);
			// With every flag false there is nothing to convert, so the service stops itself at
			// once.
			if (!convertFavs && !convertPlannedTours && !convertTracks && !convertCache && !reImportTracks) {
				stopSelf();
			}
			else {
				conversionTask = new OptimizeTask(this);
				// The array order is favorites, planned tours, tracks, cache and re-import,
				// matching the extras read above.
				conversionTask.a(new Boolean[]{convertFavs, convertPlannedTours, convertTracks, convertCache, reImportTracks});
			}
		}
		// If the process is killed, the system does not recreate the service to resume an
		// interrupted conversion.
		return START_NOT_STICKY;
	}

	public boolean isConverting() {
		// Only a RUNNING status counts, so a task that is still pending or already finished
		// reports false.
		return conversionTask != null && conversionTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	static Bundle buildConversionBundle(Context context) {
		boolean shouldConvertFavs = !AppConfig2.getConversionState().isFavoritesConverted();
		boolean shouldConvertPlannedTours = AppSettings.isPlannedToursEnabled() && !AppConfig2.getConversionState().isPlannedToursConverted();
		// Track conversion and re-import also need a network connection. Without one, their flags
		// stay false and their state stays unconverted, so they remain due next time.
		boolean shouldConvertTracks = AppSettings.isTracksEnabled() && !AppConfig2.getConversionState().isTracksConverted() && ConnectivityChecker.isConnected(context);
		boolean shouldConvertCache = AppSettings.getInstance().isCacheEnabled() && AppConfig2.getCacheState().hasCachedData() && !AppConfig2.getConversionState().isCacheConverted();
		boolean shouldReImportTracks = AppSettings.isTracksEnabled() && !AppConfig2.getConversionState().isTracksReImported() && ConnectivityChecker.isConnected(context);

		Logger.info(CompatibilityLog.class, "Compatibility: shouldConvertFavs==" + shouldConvertFavs + ", shouldConvertPlannedTours==" + shouldConvertPlannedTours
			+ ", shouldConvertTracks==" + shouldConvertTracks + ", shouldConvertCache==" + shouldConvertCache
			+ ", shouldReImportTracks==" + shouldReImportTracks);

		final boolean shouldConvert = shouldConvertFavs || shouldConvertPlannedTours || shouldConvertTracks || shouldConvertCache
				|| shouldReImportTracks;

		// Null rather than an empty bundle when no step is due, which startConversion takes as no
		// service start.
		Bundle bundle = null;
		if (shouldConvert) {
			bundle = new Bundle();
			bundle.putBoolean("convert_favs", shouldConvertFavs);
			bundle.putBoolean("convert_planned_tours", shouldConvertPlannedTours);
			bundle.putBoolean("convert_tracks", shouldConvertTracks);
			bundle.putBoolean("convert_cache", shouldConvertCache);
			bundle.putBoolean("re_import_tracks", shouldReImportTracks);
		}
		return bundle;
	}

	public static boolean shouldSkipConversion(Context context, boolean isFreshInstall) {

		// Skipping applies only to an existing install that has tracks enabled, still owes a track
		// conversion or re-import, and is offline. A fresh install never skips.
		if (!isFreshInstall) {
			if (AppSettings.isTracksEnabled()
			// tracks not yet converted or re-imported and no internet connection
				&& (!AppConfig2.getConversionState().isTracksConverted() || !AppConfig2.getConversionState().isTracksReImported())
				&& !ConnectivityChecker.isConnected(context)) {
				return true;
			}
		}
		return false;
	}

	public static void startConversion(BaseActivity activity, boolean isVirgin) {
		if (isVirgin) {
			// this is just a fresh app
			AppConfig2.getConversionState().setFavoritesConverted(true);
			AppConfig2.getConversionState().setPlannedToursConverted(true);
			AppConfig2.getConversionState().setTracksConverted(true);
			AppConfig2.getConversionState().setCacheConverted(true);
			AppConfig2.getConversionState().setTracksReImported(true);
			Logger.info(CompatibilityLog.class, "Compatibility: app is virgin -> skip conversion");
		}
		else {
			// conversion required
			Bundle b = buildConversionBundle(activity);
			if (b != null) {
				Intent intent = new Intent(activity, CompatibilityService.class);
				intent.setAction("com.example.intent.action.APPLY_CONVERSION");
				intent.putExtras(b);
				activity.startService(intent);
			}
		}
	}

}
