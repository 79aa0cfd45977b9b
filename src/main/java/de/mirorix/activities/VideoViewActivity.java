/*
 * Plays a video file whose local path comes from the "VIDEO_URI" extra, with a MediaController for
 * the playback controls. The playback position is saved in onPause and in the instance state, and
 * onResume seeks back to it and starts playing again.
 */
package de.mirorix.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import de.mirorix.alpregio.Saarland.R;

import java.io.File;

/**
 * Plays a single local video file.
 * 
 */
public class VideoViewActivity extends AppCompatActivity {

    VideoView videoView;
    private int playbackPosition;
    private MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoview_activity);
        // The position is in milliseconds, and it is 0 on first start or when the key is missing.
        playbackPosition = (savedInstanceState != null ? savedInstanceState.getInt("progress_millis_key", 0) : 0);
        mediaController = new MediaController(this);
        // The controller drives playback through VideoPlayerControls, built with this activity.
        mediaController.setMediaPlayer(createPlayerControl());
        mediaController.setAnchorView(findViewById(R.id.wrapper));
        videoView = (VideoView)findViewById(R.id.videoview);

        final String path = getIntent().getStringExtra("VIDEO_URI");
        // Without a path no video URI is set.
        if (path != null) {
            videoView.setVideoURI(Uri.fromFile(new File(path)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, seeks to the stored position and restarts playback.
        videoView.seekTo(playbackPosition);
        videoView.start();
    }

    @Override
    protected void onPause() {
        playbackPosition = videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("progress_millis_key", playbackPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the controls, and returning false leaves the event unconsumed.
        mediaController.show();
        return false;
    }

    private MediaController.MediaPlayerControl createPlayerControl() {
        return new VideoPlayerControls(this);
    }
}
