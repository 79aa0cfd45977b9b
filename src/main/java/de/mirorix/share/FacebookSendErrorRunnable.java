package de.mirorix.share;

import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;

/**
 * Displays an error toast when the content could not be posted
 */
class FacebookSendErrorRunnable implements Runnable {

    final FacebookShareTask task;

    FacebookSendErrorRunnable(FacebookShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The callback is unregistered first, as on success, then the generic send error is shown.
        task.manager.unregisterSession();
        Toast.makeText(task.manager.context, R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_, Toast.LENGTH_LONG).show();
    }
}
