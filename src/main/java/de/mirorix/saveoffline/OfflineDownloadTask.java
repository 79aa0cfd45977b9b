/*
 * Downloads the given items in order on a background thread, while a horizontal progress dialog
 * built on the activity in onPreExecute shows the overall percent. doInBackground stops at the
 * first item that fails or when the task is cancelled. The Boolean result decides in onPostExecute
 * whether the listener is called. Cancelling the dialog cancels the task without an interrupt, and
 * the copy loop checks the flag between buffers.
 */
package de.mirorix.saveoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads media files to their local files while a dialog shows the progress. Each file is
 * written as "<name>.part" first and renamed when complete; with resume, a part left by an earlier
 * run is continued. Files that exist already are skipped.
 */
public class OfflineDownloadTask extends AsyncTask<OfflineDownloadItem, Integer, Boolean> {

    private final Activity activity;
    private final Context context;
    /**
     * When true, an existing part file is continued with a Range request instead of started over.
     */
    private final boolean resume;
    private OfflineDownloadListener listener;
    private ProgressDialog dialog;

    public OfflineDownloadTask(Activity activity, boolean resume) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.resume = resume;
    }

    public void setDownloadListener(OfflineDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(activity.getString(R.string.Herunterladen));
        dialog.setMax(100);
        // cancel(false) sends no interrupt, so the running read finishes before the loop stops,
        // and the part file stays for a later resume.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancel(false);
            }
        });
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(OfflineDownloadItem... items) {
        for (int i = 0; i < items.length; i++) {
            // A false from download ends the whole run, so the items after a failing one are not
            // tried.
            if (isCancelled() || !download(items[i], i, items.length)) {
                return false;
            }
        }
        return true;
    }

    private boolean download(OfflineDownloadItem item, int index, int count) {
        final File file = item.getLocalFile(context);
        if (file == null) {
            return false;
        }
        // An existing final file counts as done, since only a completed part is renamed to this
        // name.
        if (file.exists()) {
            return true;
        }
        file.getParentFile().mkdirs();
        final File part = new File(file.getPath() + ".part");
        try {
            final HttpURLConnection connection = ApiClient.getInstance(context).openConnection(item.getUrl());
            // Example: with resume and a 3000 byte part, the request asks for "bytes=3000-";
            // without resume or without a part, the offset is 0 and no header is sent.
            final long offset = resume && part.exists() ? part.length() : 0;
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            final int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                Logger.warn(OfflineDownloadTask.class, "HTTP " + code + " for " + item.getUrl());
                connection.disconnect();
                return false;
            }
            // a server that ignores the range sends the whole file again
            final boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? offset : 0;
            // On a 206 the content length covers only the rest, so the offset is added: 3000 done
            // plus 7000 sent gives a total of 10000. An unknown length gives -1, and then no
            // progress is published.
            final long total = connection.getContentLength() < 0 ? -1 : done + connection.getContentLength();
            final InputStream in = connection.getInputStream();
            final OutputStream out = new FileOutputStream(part, append);
            try {
                final byte[] buffer = new byte[8192];
                int read;
                while (!isCancelled() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Each item gets a 100/count share of the bar; item index 1 of 4 at 5000
                        // of 10000 bytes gives (100 + 50) / 4 = 37.
                        publishProgress((int) ((index * 100 + done * 100 / total) / count));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancelled copy keeps its part file, and a failed rename also returns false.
            return !isCancelled() && part.renameTo(file);
        } catch (IOException e) {
            Logger.warn(OfflineDownloadTask.class, "download of " + item.getUrl() + " failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        dismissDialog();
        if (success && listener != null) {
            listener.onDownloadFinished();
        }
    }

    @Override
    protected void onCancelled(Boolean result) {
        // A cancelled run only closes the dialog; the listener is not called.
        dismissDialog();
    }

    private void dismissDialog() {
        // Skipped when the dialog is not showing or the activity is finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
