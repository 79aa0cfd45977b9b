package de.mirorix.framework;

/**
 * The three playback states: paused, playing and stopped.
 */
public enum PlayerState {
	PAUSE,
	PLAY,
	STOP
}
