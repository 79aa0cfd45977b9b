/*
 * Lays out back, play/pause and forward image buttons, a seek bar and a time label in one
 * horizontal row, and does no playback of its own. Click listeners go straight to the buttons. The
 * owner pushes position and length in through setProgress and the play state through setPlaying.
 * Each seek bar change, whether by code or by the user, is passed on to the progress listener.
 */
package de.mirorix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;

import java.util.Locale;

/**
 * Controls of the audio guide: back, play/pause and forward buttons, a seek bar and the time.
 * The buttons only report clicks; the owner does the playing and feeds the position back through
 * setProgress and setPlaying.
 */
public class MediaPlayerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final ImageButton backButton;
    private final ImageButton playButton;
    private final ImageButton forwardButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    /**
     * Null until set; seek bar changes before then reach no one.
     */
    private TabSelectionListener progressListener;

    public MediaPlayerView(Context context) {
        this(context, null);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = addButton(context, android.R.drawable.ic_media_rew);
        // Starts with the play icon; setPlaying swaps it for pause and back.
        playButton = addButton(context, R.drawable.ic_material_play_arrow_black);
        forwardButton = addButton(context, android.R.drawable.ic_media_ff);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        // Weight 1 with width 0 lets the seek bar fill the space between the buttons and the time.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        timeView = new TextView(context);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private ImageButton addButton(Context context, int iconResId) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(iconResId);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setOnPlayButtonClickedListener(OnClickListener listener) {
        playButton.setOnClickListener(listener);
    }

    public void setOnFwdButtonClickedListener(OnClickListener listener) {
        forwardButton.setOnClickListener(listener);
    }

    public void setOnBwdButtonClickedListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Gets every change of the seek bar: the position in ms and whether the user moved it.
     */
    public void setOnProgressChangedListener(TabSelectionListener listener) {
        progressListener = listener;
    }

    /**
     * Shows the playback position and length, both in ms.
     */
    public void setProgress(int position, int duration) {
        // The maximum is set first because SeekBar clamps progress to its current maximum; a
        // position past the old length would otherwise be cut down.
        seekBar.setMax(duration);
        // This also fires onProgressChanged with fromUser false, so the listener hears these
        // updates too.
        seekBar.setProgress(position);
        timeView.setText(formatTime(position) + " / " + formatTime(duration));
    }

    public void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.ic_material_pause_black : R.drawable.ic_material_play_arrow_black);
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        // E.g. 125000 ms is 125 s, shown as 2:05; minutes do not roll over into hours, so 3723000
        // ms shows as 62:03.
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (progressListener != null) {
            // fromUser lets the listener tell a drag by the user from an update made through
            // setProgress.
            progressListener.onTabSelected(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
