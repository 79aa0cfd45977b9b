package de.mirorix.saveoffline;

/**
 * The tiles kept from browsing the map online.
 */
public class CachedMapDatabase extends MapDatabase {

    private static final CachedMapDatabase instance = new CachedMapDatabase();

    private CachedMapDatabase() {
        super("map_cache.db");
    }

    public static CachedMapDatabase getInstance() {
        return instance;
    }
}
