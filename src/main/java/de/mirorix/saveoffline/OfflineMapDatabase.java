package de.mirorix.saveoffline;

import de.mirorix.application.MyApplication;

import java.io.File;

/**
 * The tiles of the map areas saved offline, kept in the offline directory.
 */
public class OfflineMapDatabase extends MapDatabase {

    private static final OfflineMapDatabase instance = new OfflineMapDatabase();

    private OfflineMapDatabase() {
        super("offline_maps.db");
    }

    public static OfflineMapDatabase getInstance() {
        return instance;
    }

    @Override
    public File getFile() {
        return new File(new OfflineStorage(MyApplication.getAppContext()).getDirectory(), "offline_maps.db");
    }
}
