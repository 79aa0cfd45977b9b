package de.mirorix.saveoffline;

import android.content.Context;

import com.c.b.CompletionCallback;

import de.mirorix.application.MyApplication;

import java.io.File;

/**
 * Keeps the directory of the offline package.
 */
public class OfflineManager {

    private static OfflineManager instance;

    private final OfflineStorage storage;

    private OfflineManager(Context context) {
        storage = new OfflineStorage(context);
    }

    public static synchronized OfflineManager getInstance() {
        if (instance == null) {
            instance = new OfflineManager(MyApplication.getAppContext());
        }
        return instance;
    }

    public File getDirectory() {
        return storage.getDirectory();
    }

    /**
     * Creates the directory of the offline package in the background, then calls back on the main
     * thread.
     */
    public static void register(Context context, CompletionCallback callback) {
        final OfflineManager manager = getInstance();
        com.c.b.BackgroundExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                manager.getDirectory().mkdirs();
            }
        }, callback);
    }
}
