package de.mirorix.media;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.mirorix.views.MediaPlayerView;

/**
 * The details screen's link to MediaPlayerService. While bound it shows the playback position in
 * the player view; commands given before the service is connected wait for the connection.
 */
public class MediaServiceConnection implements ServiceConnection {

    private static final long PROGRESS_INTERVAL = 500L;

    private final MediaPlayerView playerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (service != null) {
                playerView.setProgress(service.getPosition(), service.getDuration());
                playerView.setPlaying(service.isPlaying());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };
    private MediaPlayerService service;
    private Uri pendingUri;

    public MediaServiceConnection(MediaPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((MediaPlayerService.LocalBinder) binder).getService();
        service.hideNotification();
        if (pendingUri != null) {
            service.loadAndPlay(pendingUri);
            pendingUri = null;
        }
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        handler.removeCallbacks(progressUpdate);
        service = null;
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public boolean isPrepared() {
        return service != null && service.isPrepared();
    }

    public void loadAndPlay(Uri uri) {
        if (service != null) {
            service.loadAndPlay(uri);
        } else {
            pendingUri = uri;
        }
    }

    public void play() {
        if (service != null) {
            service.play();
        }
    }

    public void pause() {
        if (service != null) {
            service.pause();
        }
    }

    /**
     * Jumps to the position in ms.
     */
    public void seekTo(int position) {
        if (service != null) {
            service.seekTo(position);
        }
    }

    /**
     * Jumps forward (positive) or back (negative) by the given ms.
     */
    public void seekBy(int delta) {
        if (service != null) {
            service.seekTo(service.getPosition() + delta);
        }
    }

    /**
     * Called when the screen stops, just before it unbinds: the position updates end, and while
     * playing a notification with the title leads back to the screen.
     */
    public void updateNotification(String title, Intent screenIntent) {
        handler.removeCallbacks(progressUpdate);
        if (service != null) {
            service.updateNotification(title, screenIntent);
        }
    }
}
