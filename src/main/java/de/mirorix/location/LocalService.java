/*
 * Bound Android service that watches the user's position for proximity alerts and posts a
 * notification when a point of interest comes close. Clients bind through LocalServiceConnection,
 * which calls registerAlert once connected. While at least one alert is registered the service is
 * a fine observer of LocationTracker. Each fix is checked against every alert's POIs, and reached
 * POIs are consumed. An alert whose POI set runs empty unbinds itself, which calls back into
 * unregisterAlert.
 */
package de.mirorix.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.framework.NotificationHelper;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalService extends Service implements LocationObserver {

	/** This is the object that receives interactions from clients. */
	private final IBinder binder = new LocalBinder(this);
	/**
	 * Copy-on-write, so the loop in onLocationChanged iterates a snapshot and is unaffected when
	 * unbind removes the alert during the loop. The same thread already holds the lock, and Java
	 * locks are reentrant.
	 */
	private CopyOnWriteArrayList<ProximityAlert> alerts;
	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		alerts = new CopyOnWriteArrayList<ProximityAlert>();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		// Removing the coarse listener also removes the fine entry, because removeCoarseListener
		// calls removeFineListener first.
		LocationTracker.getInstance().removeCoarseListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onLocationChanged(Location location) {
		synchronized (alerts) {
			for (ProximityAlert alert : alerts) {
				checkProximity(location, alert.getAlertConfig());
				// Once every POI of an alert has been reached, the alert unbinds and so
				// unregisters itself.
				if (!alert.getAlertConfig().hasPois()) {
					alert.unbind();
				}
			}
		}
	}

	@Override
	public void onLocationSettled(Location location) {
	}

	public void registerAlert(ProximityAlert alert) {
		if (alert != null) {
			// An alert with no configuration or no POIs is never stored; it is unbound at once.
			if (alert.getAlertConfig() != null && alert.getAlertConfig().hasPois()) {
				synchronized (alerts) {
					if (!alerts.contains(alert)) {
						alerts.add(alert);
						Logger.info(getClass(), alert.getAlertConfig().getPois().size() + " prepared pois for proximity alert");
						// Adding as a fine listener also adds the service to the coarse list and
						// switches the tracker to one-second GPS updates.
						LocationTracker.getInstance().addFineListener(this);
					}
				}
			} else {
				alert.unbind();
			}
		}
	}

	public void unregisterAlert(ProximityAlert alert) {
		synchronized (alerts) {
			if (alert != null && alerts.contains(alert)) {
				alerts.remove(alert);
			}
			// When the last alert is gone the service stops listening to the tracker.
			if (alerts.size() == 0) {
				LocationTracker.getInstance().removeCoarseListener(this);
			}
		}
	}

	private void checkProximity(Location location, ProximityAlertConfig alert) {
		// Fixes are skipped when they carry no accuracy or their accuracy is coarser than the
		// configured maximum, which defaults to 150 m.
		if (alert != null && alert.hasPois() && location.hasAccuracy()
				&& location.getAccuracy() <= alert.getMaxAccuracy()) {
			Location poiLoc;
			Iterator<TourOrPoi> iterator = alert.getPois().iterator();
			while (iterator.hasNext()) {
				TourOrPoi poi = iterator.next();
				poiLoc = new Location("");
				poiLoc.setLatitude(poi.getLatitude());
				poiLoc.setLongitude(poi.getLongitude());
				// The trigger radius grows with the tracker's smoothed accuracy: a 50 m radius
				// with a smoothed accuracy of 20 m gives max(50, 60) = 60 m.
				if (location.distanceTo(poiLoc) <= Math.max(alert.getRadius(), 3 * LocationTracker.getInstance()
						.getAccuracy())) {
					// Removing through the iterator consumes the POI from the config's own set, so
					// each POI triggers once per alert.
					iterator.remove();
					alert.notifyPoi(poi);
					// The listener is told in every case; a disabled config only suppresses the
					// notification.
					if (alert.isEnabled()) {
						showProximityNotification(poi, alert.getContentText(), alert.getIcon());
					}
				}
			}
		}
	}

	private void showProximityNotification(TourOrPoi poi, String text, int icon) {
		Intent notificationIntent = new Intent(this, DetailsTabActivity.class);
		notificationIntent.putExtra("ooi", poi);
		IntentExtras.putTitle(notificationIntent, poi.getTitle());

		// Both values derive from the POI id, so a second alert for the same POI replaces its
		// notification, and FLAG_UPDATE_CURRENT refreshes the pending intent's extras instead of
		// creating another.
		int requestCode = poi.getId().hashCode();
		int notificationId = poi.getId().hashCode();

		Notification notification = NotificationHelper.createNotification(getApplicationContext(), icon).setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(poi.getTitle())
				.setContentText(text)
				.setContentIntent(PendingIntent.getActivity(this, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)).build();
		notificationManager.notify(notificationId, notification);
	}

}
