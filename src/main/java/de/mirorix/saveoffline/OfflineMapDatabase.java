package de.mirorix.saveoffline;

/**
 * The tiles of the map areas saved offline.
 */
public class OfflineMapDatabase extends MapDatabase {

    private static final OfflineMapDatabase instance = new OfflineMapDatabase();

    private OfflineMapDatabase() {
        super("offline_maps.db");
    }

    public static OfflineMapDatabase getInstance() {
        return instance;
    }
}
