package de.mirorix.framework;

/**
 * Shows a progress indicator of its own while a ProgressAsyncTask runs, e.g. in the toolbar.
 */
public interface ProgressListener {
	void setProgressVisible(boolean visible);
}
