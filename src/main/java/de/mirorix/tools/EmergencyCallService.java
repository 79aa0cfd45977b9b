/*
 * Shows the caller's location in a foreground notification and a short toast after an emergency
 * number is dialled. An intent with extra_location_string builds the notification: tapping it
 * reopens EmergencyCallActivity with openNotification set, and its close action sends STOP back to
 * this service. STOP cancels the pending toast task, leaves the foreground and stops the service.
 * START_NOT_STICKY means the service is not restarted after the system kills it.
 */
package de.mirorix.tools;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.framework.NotificationHelper;
import de.mirorix.framework.PlayerState;

public class EmergencyCallService extends Service {

    private Runnable hideToastRunnable;

    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's close action sends STOP; other PlayerState values are ignored.
        if (intent.hasExtra("intent_extra_notification_action")) {
            PlayerState action = (PlayerState) intent.getSerializableExtra("intent_extra_notification_action");
            switch (action) {
            case STOP:
                cancelHideToast();
                stopForeground(true);
                stopSelf();
                break;
            default:
                break;
            }
        } else if (intent.hasExtra("extra_location_string")) { // intent is location string
            // Removes the task posted for any earlier toast before a new one replaces it.
            cancelHideToast();

            final String title = getString(R.string.Ihr_aktueller_Standort);
            final String locationText = intent.getStringExtra("extra_location_string");

            // open activity intent
            final Intent openActivity = new Intent(this, EmergencyCallActivity.class);
            // EmergencyCallActivity removes this extra and shows its dial confirmation once.
            openActivity.putExtra("openNotification", true);
            openActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // stop emergency service intent
            final Intent stopService = new Intent(this, EmergencyCallService.class);
            stopService.putExtra("intent_extra_notification_action", PlayerState.STOP);

            Notification notification = NotificationHelper.createNotification(getApplicationContext(), R.drawable.ic_notify_emergency)
                .setDefaults(Notification.DEFAULT_ALL)
                .setShowWhen(true)
                .setContentTitle(title)
                .setContentText(locationText)
                .setContentIntent(PendingIntent.getActivity(this, 5, openActivity, PendingIntent.FLAG_CANCEL_CURRENT))
                .addAction(R.drawable.ic_material_close_grey,
                    getString(R.string.Beenden),
                    PendingIntent.getService(this, 6, stopService, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();

            // A fixed id, so a new location replaces the earlier notification.
            startForeground(505, notification);

            // show toast
            String contentText = title.concat(":\n").concat(locationText);
            // Must be created before showToast, which posts this runnable.
            hideToastRunnable = new HideToastRunnable(this, contentText);
            showToast(contentText);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelHideToast();
    }

    /**
     * Cancel the hide toast runnable.
     */
    private void cancelHideToast() {
        if (hideToastRunnable != null) {
            // The runnable is removed from the handler and forgotten, so a later cancel does
            // nothing.
            handler.removeCallbacks(hideToastRunnable);
            hideToastRunnable = null;
        }
    }

    /**
     * Shows a toast with the current location.
     */
    final void showToast(String contentText) {
        Context context = MyApplication.getAppContext();
        Toast.makeText(context, contentText, Toast.LENGTH_SHORT).show();
        // Posts the current hideToastRunnable with a 2000 ms delay; cancelHideToast removes it.
        handler.postDelayed(hideToastRunnable, 2000);
    }
}
