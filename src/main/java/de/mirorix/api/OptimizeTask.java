/*
 * Runs the selected data-structure upgrades off the main thread while the owning service stays in
 * the foreground with a notification. onPreExecute informs the callback and starts the foreground
 * state. doInBackground runs each upgrade its flag selects and records it in the conversion state.
 * Afterwards showResult stops the service and checks storage again; if space is short, the
 * callback may claim the warning, otherwise a notification shows it.
 */
package de.mirorix.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import de.mirorix.activities.MainActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.framework.NotificationHelper;
import de.mirorix.util.FileSizeFormatter;

import java.util.Locale;

class OptimizeTask extends com.c.b.BackgroundTask<Boolean, Void, Void> {

	final CompatibilityService service;

	OptimizeTask(final CompatibilityService service) {
		this.service = service;
	}

	@Override
	protected void onPreExecute() {
		if (service.optimizeCallback != null) {
			service.optimizeCallback.onOptimizationDone();
		}

		final Intent notificationIntent = new Intent(service, MainActivity.class);
		// Request code 240512 and notification id 240511 are reused in showResult, so the later
		// warning opens the same activity under the same id.
		final PendingIntent pendingIntent = PendingIntent.getActivity(service, 240512, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final Notification notification = NotificationHelper.createNotification(service, R.drawable.ic_notify_database).setContentTitle(service.getString(R.string.app_name)).setContentText(service.getString(R.string.Datenstruktur_wird_optimiert_)).setContentIntent(pendingIntent).build();

		service.startForeground(240511, notification);
	}

	// Each flag selects one upgrade step; the third and fifth step also need the checker to pass.
	@Override
	protected Void doInBackground(Boolean... values) {
		// At least five flags are required; a shorter array throws ArrayIndexOutOfBoundsException
		// at the first missing index.
		if (values[0]) {
			CompatibilityLog.upgradeFirstStructure(service);
			AppConfig2.getConversionState().setFavoritesConverted(true);
		}

		if (values[1]) {
			CompatibilityLog.upgradeSecondStructure(service);
			AppConfig2.getConversionState().setPlannedToursConverted(true);
		}

		if (values[2]) {
			if (ConnectivityChecker.isConnected(service)) {
				// Unlike the other steps, the tracks-converted flag depends on the boolean this
				// upgrade returns.
				if (CompatibilityLog.upgradeThirdStructure(service)) {
					AppConfig2.getConversionState().setTracksConverted(true);
				}
			}
		}

		if (values[3]) {
			CompatibilityLog.upgradeFourthStructure(service);
			AppConfig2.getConversionState().setCacheConverted(true);
		}

		if (values[4]) {
			if (ConnectivityChecker.isConnected(service)) {
				// This upgrade's result is not checked, so the re-import flag is set whenever it
				// runs with a connection.
				CompatibilityLog.upgradeFifthStructure(service);
				AppConfig2.getConversionState().setTracksReImported(true);
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}

	protected void showResult(Void result) {
		// The service stops before the storage check, so a warning is posted after the foreground
		// notification is removed.
		service.stopForeground(true);
		service.stopSelf();

		String title = null;
		String message = null;

		// Warn when the free storage is not sufficient
		if (CompatibilityService.buildConversionBundle(service) != null) {
			final long requiredSize = CompatibilityLog.getRequiredStorageSize(service);

			if (!CompatibilityLog.isStorageSufficient(requiredSize)) {
				title = service.getString(R.string.Zu_wenig_Speicherplatz);
				message = String.format(Locale.GERMAN, service.getString(R.string.Clear_Storage_Hint), FileSizeFormatter.format(requiredSize));
			}
		}

		// The callback receives title and message even when both are null; returning true
		// suppresses the notification.
		boolean handled = false;
		if (service.optimizeCallback != null) {
			handled = service.optimizeCallback.handleWarning(title, message);
		}

		// A notification is posted only when storage was short and no callback claimed the
		// warning.
		if (handled == false && title != null && message != null) {
			final Intent notificationIntent = new Intent(service, MainActivity.class);
			final PendingIntent pendingIntent = PendingIntent.getActivity(service, 240512, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManagerCompat.from(service).notify(240511, NotificationHelper.createNotification(service.getApplicationContext(), R.drawable.ic_notify_database).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentIntent(pendingIntent).build());
		}
	}

}
