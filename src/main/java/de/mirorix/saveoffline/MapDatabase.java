package de.mirorix.saveoffline;

import android.database.sqlite.SQLiteDatabase;

import de.mirorix.application.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;

/**
 * A database of map tiles (table "tiles": layer, zoom, x, y, data), shared by the layers that use
 * it: it opens with the first layer and closes with the last.
 */
abstract class MapDatabase {

    private final String fileName;
    private final Set<String> layers = new HashSet<>();
    private SQLiteDatabase database;

    MapDatabase(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Throws when the database file does not exist or cannot be opened.
     */
    public synchronized void open(String layer) throws FileNotFoundException {
        if (database == null) {
            File file = getFile();
            if (!file.exists()) {
                throw new FileNotFoundException(file.getPath());
            }
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        layers.add(layer);
    }

    /**
     * The database file: the app's database of that name.
     */
    public File getFile() {
        return MyApplication.getAppContext().getDatabasePath(fileName);
    }

    public synchronized void close(String layer) {
        layers.remove(layer);
        if (layers.isEmpty() && database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Null while no layer has it open.
     */
    public synchronized SQLiteDatabase getDatabase() {
        return database;
    }
}
