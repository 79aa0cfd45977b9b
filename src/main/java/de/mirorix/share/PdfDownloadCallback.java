/*
 * Starts the tour PDF download once the permission is granted. It enqueues the request that the
 * activity's PdfDownloadFragment builds from the chosen layout options, then hands the download id
 * to DownloadNotificationService and closes the activity.
 */
package de.mirorix.share;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.application.PermissionGrantedListener;

/**
 * Callback for a granted permission. Starts the PDF download.
 */
class PdfDownloadCallback implements PermissionGrantedListener {

    final DownloadPdfActivity activity;

    PdfDownloadCallback(DownloadPdfActivity act) {
        this.activity = act;
    }

    @Override
    public void onPermissionGranted() {
        // If the activity reports that it cannot start the download, the grant is ignored and the
        // activity stays open.
        if (activity.canStartDownload()) {
            Toast.makeText(MyApplication.getAppContext(), R.string.Datei_wird_heruntergeladen___, Toast.LENGTH_LONG).show();
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            long enqueue = dm.enqueue(activity.getDownloadFragment().createRequest(activity.layoutOptions));
            Intent i = new Intent(activity, DownloadNotificationService.class);
            // The enqueue id identifies this download in DownloadManager; the message resource and
            // the MIME type go along to the service.
            i.putExtra("ENQUEUE", enqueue);
            i.putExtra("MESSAGE_ID", R.string.Tour_PDF_heruntergeladen);
            i.putExtra("MIMETYPE", "application/pdf");
            activity.startService(i);
            activity.finish();
        }
    }
}
