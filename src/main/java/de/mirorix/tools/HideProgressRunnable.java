/*
 * Runnable that hides the progress indicator of a SendMailActivity when run.
 */
package de.mirorix.tools;

class HideProgressRunnable implements Runnable {
	final SendMailActivity activity;

	HideProgressRunnable(SendMailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setProgressVisible(false);
	}
}
