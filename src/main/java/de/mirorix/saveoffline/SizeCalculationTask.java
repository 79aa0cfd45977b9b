/*
 * Sums the file sizes below a directory on BackgroundTask's worker, recursing through listFiles,
 * and hands the total to the listener in onPostExecute.
 */
package de.mirorix.saveoffline;

import java.io.File;

/**
 * Adds up the sizes of all files below a directory in the background. A cancelled task reports
 * nothing.
 */
public class SizeCalculationTask extends com.c.b.BackgroundTask<Void, Void, Long> {

    private final SizeCalculationListener listener;
    private final File directory;

    public SizeCalculationTask(SizeCalculationListener listener, File directory) {
        this.listener = listener;
        this.directory = directory;
    }

    public void start() {
        startTask();
    }

    public void cancel() {
        cancel(false);
    }

    @Override
    protected Long doInBackground(Void... params) {
        return sizeOf(directory);
    }

    @Override
    protected void onPostExecute(Long size) {
        listener.onSizeCalculated(size);
    }

    private long sizeOf(File file) {
        // Once cancelled, each pending call returns 0, so the recursion ends quickly.
        if (isCancelled()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // length() is 0 for a missing file.
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
