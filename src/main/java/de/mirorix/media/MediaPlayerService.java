package de.mirorix.media;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.NotificationHelper;
import de.mirorix.util.Logger;

import java.io.IOException;

/**
 * Plays the audio guide of a details screen. It is started as well as bound, so playback goes on
 * while the screen is gone; a notification then leads back to it.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final int NOTIFICATION_ID = 4711;

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private boolean prepared;

    public class LocalBinder extends Binder {
        MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces what is loaded by the file and starts it as soon as it is prepared.
     */
    void loadAndPlay(Uri uri) {
        if (player != null) {
            player.release();
        }
        prepared = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(this, uri);
            player.prepareAsync();
        } catch (IOException e) {
            Logger.error(getClass(), "cannot play " + uri + ": " + e.getMessage());
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
    }

    boolean isPrepared() {
        return prepared;
    }

    boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    void play() {
        if (prepared) {
            player.start();
        }
    }

    void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Jumps to the position in ms, kept inside the track.
     */
    void seekTo(int position) {
        if (prepared) {
            player.seekTo(Math.max(0, Math.min(position, player.getDuration())));
        }
    }

    int getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * While playing, shows a notification with the title that opens the screen by the intent;
     * otherwise removes it.
     */
    void updateNotification(String title, Intent screenIntent) {
        if (isPlaying()) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, screenIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = NotificationHelper.createNotification(this, R.drawable.ic_notify_reached_audio_station)
                    .setContentTitle(title)
                    .setContentText(getString(R.string.Zusaetzliche_Audioinhalte))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
        } else {
            NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The screen is back: its player view takes over from the notification.
     */
    void hideNotification() {
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
    }
}
