package de.mirorix.saveoffline;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.mirorix.maps.MapLayer;

/**
 * Reads single tiles from a map database.
 */
public class TileReader {

    private final SQLiteDatabase database;

    public TileReader(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The image data of the tile, or null when the database lacks it.
     */
    public byte[] read(int x, int y, int zoom, MapLayer layer) {
        Cursor cursor = database.query("tiles", new String[] {"data"}, "layer = ? AND zoom = ? AND x = ? AND y = ?",
                new String[] {layer.name(), Integer.toString(zoom), Integer.toString(x), Integer.toString(y)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }
}
