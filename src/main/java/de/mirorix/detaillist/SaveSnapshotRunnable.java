/*
 * Writes a snapshot bitmap as JPEG at quality 85 to the file named by the callback, meant to run
 * off the main thread. The stream is closed in finally even when compressing throws.
 */
package de.mirorix.detaillist;

import android.graphics.Bitmap;

import de.mirorix.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the map snapshot of an offline map to its file, in the background.
 */
class SaveSnapshotRunnable implements Runnable {
    final OfflineSnapshotCallback callback;
    final Bitmap bitmap;

    SaveSnapshotRunnable(OfflineSnapshotCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            FileOutputStream out = new FileOutputStream(callback.snapshotFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error(getClass(), "snapshot not saved: " + e.getMessage());
        }
    }
}
