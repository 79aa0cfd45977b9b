/*
 * Adapts the activity's video view to the MediaController player interface, so a standard
 * controller's buttons and seek bar act on that view. Pausing and seeking in both directions are
 * always allowed. Every other call reads or drives activity.videoView directly, so that field must
 * be set before the controller uses these controls.
 */
package de.mirorix.activities;

import android.widget.MediaController;

class VideoPlayerControls implements MediaController.MediaPlayerControl {

	final VideoViewActivity activity;

	VideoPlayerControls(VideoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return activity.videoView.getAudioSessionId();
	}

	@Override
	public int getDuration() {
		return activity.videoView.getDuration();
	}

	@Override
	public int getBufferPercentage() {
		return activity.videoView.getBufferPercentage();
	}

	@Override
	public int getCurrentPosition() {
		return activity.videoView.getCurrentPosition();
	}

	@Override
	public boolean isPlaying() {
		return activity.videoView.isPlaying();
	}

	@Override
	public void pause() {
		activity.videoView.pause();
	}

	@Override
	public void seekTo(int position) {
		activity.videoView.seekTo(position);
	}

	@Override
	public void start() {
		activity.videoView.start();
	}
}
