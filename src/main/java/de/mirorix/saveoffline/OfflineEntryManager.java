/*
 * Keeps two kinds of offline entries: saved map areas as rows of the "maps" table in their own
 * SQLite database, and saved objects as the id set that ApiClient stores. open must come before
 * any call that touches the table, and close after. getMapEntries, together with setFilter, also
 * deletes areas, their snapshot files and the tiles of the tile database that no kept area still
 * covers.
 */
package de.mirorix.saveoffline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.mirorix.api.ApiClient;
import de.mirorix.objects.TourOrPoi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The offline entries: map areas saved by SaveOfflineActivity, kept in the database
 * "offline_entries", and the objects saved offline, whose ids ApiClient keeps. Open before use and
 * close afterwards.
 */
public class OfflineEntryManager {

    private static final String TABLE_MAPS = "maps";

    private final Context context;
    /**
     * Null until open is called, and unusable after close.
     */
    private SQLiteDatabase database;
    /**
     * Null means getMapEntries deletes nothing. The filter stays set, so each later getMapEntries
     * prunes tiles again.
     */
    private List<String> filter;

    public OfflineEntryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void open() {
        database = new EntryDatabase(context).getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    /**
     * The file that the snapshot of the map area with this id is stored in; null when no directory
     * for it can be created.
     */
    public static File createSnapshotFile(Context context, String id) {
        // Lies under the current offline directory, so snapshots follow the storage setting; id
        // "a1" gives offline-maps/a1.png.
        File directory = new File(new OfflineStorage(context).getDirectory(), "offline-maps");
        return directory.isDirectory() || directory.mkdirs() ? new File(directory, id + ".png") : null;
    }

    public boolean addMapEntry(OfflineMapEntry entry) {
        ContentValues values = new ContentValues();
        values.put("id", entry.id);
        values.put("north", entry.north);
        values.put("south", entry.south);
        values.put("east", entry.east);
        values.put("west", entry.west);
        values.put("snapshot", entry.snapshot);
        values.put("saved", entry.saved);
        values.put("min_zoom", entry.minZoom);
        values.put("max_zoom", entry.maxZoom);
        // Saving an area whose id exists overwrites its row. insertWithOnConflict returns -1 on
        // failure, which becomes false.
        return database.insertWithOnConflict(TABLE_MAPS, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * The ids of map areas to delete; the next getMapEntries deletes them with their snapshots and
     * the tiles that no remaining area covers.
     */
    public void setFilter(String[] ids) {
        filter = ids != null ? Arrays.asList(ids) : null;
    }

    /**
     * The saved map areas, newest first, without the filtered ones.
     */
    public Set<OfflineMapEntry> getMapEntries() {
        // Keeps the newest-first order of the query; entries are equal when their ids are.
        Set<OfflineMapEntry> entries = new LinkedHashSet<>();
        Cursor cursor = database.query(TABLE_MAPS, null, null, null, null, null, "saved DESC");
        try {
            while (cursor.moveToNext()) {
                OfflineMapEntry entry = new OfflineMapEntry(cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getDouble(cursor.getColumnIndex("north")), cursor.getDouble(cursor.getColumnIndex("south")),
                        cursor.getDouble(cursor.getColumnIndex("east")), cursor.getDouble(cursor.getColumnIndex("west")),
                        cursor.getString(cursor.getColumnIndex("snapshot")), cursor.getLong(cursor.getColumnIndex("saved")),
                        cursor.getInt(cursor.getColumnIndex("min_zoom")), cursor.getInt(cursor.getColumnIndex("max_zoom")));
                // Filtered rows are deleted while the cursor is being read, and they are left out
                // of the result.
                if (filter != null && filter.contains(entry.id)) {
                    delete(entry);
                } else {
                    entries.add(entry);
                }
            }
        } finally {
            cursor.close();
        }
        // Runs after the loop with only the kept areas; if every area was filtered out, the set is
        // empty and all tiles are deleted.
        if (filter != null) {
            deleteTilesOutside(entries);
        }
        return entries;
    }

    /**
     * Deletes the saved tiles that none of the areas covers at their zoom.
     */
    private static void deleteTilesOutside(Set<OfflineMapEntry> areas) {
        File file = OfflineMapDatabase.getInstance().getFile();
        // Without a tile database there is nothing to prune.
        if (!file.exists()) {
            return;
        }
        SQLiteDatabase tiles = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            // Row ids are gathered first and deleted after the cursor is closed, one delete per
            // tile.
            List<String> outside = new ArrayList<>();
            Cursor cursor = tiles.query("tiles", new String[] { "rowid", "zoom", "x", "y" }, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    if (!covers(areas, cursor.getInt(1), cursor.getInt(2), cursor.getInt(3))) {
                        outside.add(cursor.getString(0));
                    }
                }
            } finally {
                cursor.close();
            }
            for (String rowId : outside) {
                tiles.delete("tiles", "rowid = ?", new String[] { rowId });
            }
        } finally {
            tiles.close();
        }
    }

    private static boolean covers(Set<OfflineMapEntry> areas, int zoom, int x, int y) {
        for (OfflineMapEntry area : areas) {
            // A tile stays when some area includes its zoom, its column lies between the columns
            // of the west and east bounds, and its row lies between the rows of the north and
            // south bounds, all computed at the tile's zoom.
            if (area.minZoom <= zoom && zoom <= area.maxZoom
                    && SaveOfflineActivity.tileX(area.west, zoom) <= x && x <= SaveOfflineActivity.tileX(area.east, zoom)
                    && SaveOfflineActivity.tileY(area.north, zoom) <= y && y <= SaveOfflineActivity.tileY(area.south, zoom)) {
                return true;
            }
        }
        return false;
    }

    private void delete(OfflineMapEntry entry) {
        database.delete(TABLE_MAPS, "id = ?", new String[] { entry.id });
        // The snapshot column holds a file path; null means there is no file to delete.
        if (entry.snapshot != null) {
            new File(entry.snapshot).delete();
        }
    }

    /**
     * The ids of the objects saved offline.
     */
    public Set<String> getObjectIds() {
        return ApiClient.getInstance(context).getSavedOfflineIds();
    }

    /**
     * Removes the offline copies of the objects.
     */
    public void delete(Collection<? extends TourOrPoi> items) {
        // The whole set is read, changed and stored again; ids not in it are ignored by remove.
        ApiClient api = ApiClient.getInstance(context);
        Set<String> ids = api.getSavedOfflineIds();
        for (TourOrPoi item : items) {
            ids.remove(item.getId());
        }
        api.storeSavedOfflineIds(ids);
    }

    /**
     * The number of saved map areas under "map" and of objects under "ooi".
     */
    public Map<String, Integer> getEntryCounts() {
        Map<String, Integer> counts = new HashMap<>();
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_MAPS, null);
        try {
            // COUNT(*) yields one row; the 0 covers an empty cursor.
            counts.put("map", cursor.moveToFirst() ? cursor.getInt(0) : 0);
        } finally {
            cursor.close();
        }
        counts.put("ooi", getObjectIds().size());
        return counts;
    }

    /**
     * A saved map area: its bounds, the snapshot of the map, when it was saved and the zooms of its tiles.
     */
    public static class OfflineMapEntry {
        public final String id;
        public final double north;
        public final double south;
        public final double east;
        public final double west;
        public final String snapshot;
        public final long saved;
        public final int minZoom;
        public final int maxZoom;

        public OfflineMapEntry(String id, double north, double south, double east, double west, String snapshot, long saved,
                int minZoom, int maxZoom) {
            this.id = id;
            this.north = north;
            this.south = south;
            this.east = east;
            this.west = west;
            this.snapshot = snapshot;
            this.saved = saved;
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash use the id alone, so a set holds one entry per id even if the
            // bounds differ; the id must not be null.
            return o instanceof OfflineMapEntry && id.equals(((OfflineMapEntry) o).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    private static class EntryDatabase extends SQLiteOpenHelper {

        EntryDatabase(Context context) {
            // Version 1; onCreate builds the table on first open.
            super(context, "offline_entries", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_MAPS + " (id TEXT PRIMARY KEY, north REAL, south REAL, east REAL, west REAL, "
                    + "snapshot TEXT, saved INTEGER, min_zoom INTEGER, max_zoom INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
