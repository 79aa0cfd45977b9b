/*
 * Tracks DownloadManager downloads enqueued elsewhere and notifies when each finishes. Every start
 * with ENQUEUE adds its intent to the pending map, and the first such start registers one
 * completion receiver shared by all. onDownloadComplete removes the id, checks the status, and
 * posts a notification that opens the file with the requested MIME type. The service stops when
 * the map is empty.
 */
package de.mirorix.share;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.NotificationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Waits for downloads enqueued in the DownloadManager (extras ENQUEUE, MESSAGE_ID, MIMETYPE) and
 * shows a notification for each finished one that opens the file. Stops when none is left.
 */
public class DownloadNotificationService extends Service {

    /**
     * Maps each download id to its starting intent, which still carries the MIME type and message.
     */
    private final Map<Long, Intent> pending = new HashMap<Long, Intent>();
    private BroadcastReceiver receiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("ENQUEUE")) {
            pending.put(intent.getLongExtra("ENQUEUE", -1), intent);
            // One receiver serves every download; onDestroy unregisters it.
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent data) {
                        onDownloadComplete(data.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                    }
                };
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // From API 33 a receiver flag is passed; the completion broadcast comes from the
                // download provider outside this app, so the receiver must be exported.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(receiver, filter);
                }
            }
        }
        // A killed service is not restarted, so pending ids are not kept.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Downloads of others are ignored; a failed one of ours is dropped without notification.
     */
    void onDownloadComplete(long id) {
        // remove yields null for ids not started here.
        Intent request = pending.remove(id);
        if (request == null) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            if (cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                Uri file = downloadManager.getUriForDownloadedFile(id);
                Intent open = new Intent(Intent.ACTION_VIEW);
                open.setDataAndType(file, request.getStringExtra("MIMETYPE"));
                // Read permission lets the viewer open the content URI; NEW_TASK is needed to
                // start an activity from outside an activity.
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

                String message = getString(request.getIntExtra("MESSAGE_ID", R.string.Tour_PDF_heruntergeladen));
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The download id, cast to int, serves as both notification id and request code,
                // so notifications of different downloads do not replace each other.
                notificationManager.notify((int) id, NotificationHelper.createNotification(this, R.drawable.icon_notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, (int) id, open, PendingIntent.FLAG_IMMUTABLE))
                        .build());
            }
        } finally {
            cursor.close();
        }
        // Also reached after a failed download, so the service stops once no id is pending.
        if (pending.isEmpty()) {
            stopSelf();
        }
    }
}
