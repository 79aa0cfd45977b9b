/*
 * On the UI thread, creates the task's progress dialog under the timer lock, unless
 * dismissProgress has already cancelled the timer.
 */
package de.mirorix.framework;

class ProgressShowRunnable implements Runnable {
	final ProgressTimerTask timerTask;

	ProgressShowRunnable(ProgressTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	public void run() {
		synchronized (timerTask.task.timer) {
			if (!timerTask.task.timer.isCancelled()) {
				timerTask.task.progressDialog = timerTask.task.createProgressDialog();
			}
		}
	}
}
