/*
 * Saves a map area for offline use, or checks that the offline directory can be used. In map mode
 * onCreate builds a progress screen and starts MapDownloadTask. The task lists every tile of the
 * area for each zoom, stores each tile of each active tiled layer in SQLite, then records the area
 * with OfflineEntryManager, and onPostExecute sets the result and finishes. Otherwise the activity
 * finishes at once or after a storage permission request.
 */
package de.mirorix.saveoffline;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.CameraPosition;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.maps.MapLayer;
import de.mirorix.maps.MapManager;
import de.mirorix.util.OfflineBroadcastReceiver;
import de.mirorix.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes offline data available. With "download_mode" DOWNLOAD_MAP it saves the map area given by
 * "north", "south", "east" and "west" with the "id" and "snapshot" of the area: the tiles of the
 * active layers from the zoom of "map_camera_position" up go into the offline map database
 * (table "tiles": layer, zoom, x, y, data). Without a mode it only makes sure that the offline
 * directory can be used, asking for the storage permission where it lies outside the app. The
 * result is RESULT_OK when the data can be used.
 */
public class SaveOfflineActivity extends BaseActivity {

    /** Zoom levels saved above the zoom the area was chosen at. */
    private static final int EXTRA_ZOOM_LEVELS = 3;
    /**
     * Cap for the zoom range computed in doInBackground.
     */
    private static final int MAX_ZOOM = 17;

    private MapDownloadTask downloadTask;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enum constants are single instances, so == works here; a missing extra is null and falls
        // through to the other branches.
        if (getIntent().getSerializableExtra("download_mode") == DownloadMode.DOWNLOAD_MAP) {
            setTitle(R.string.Kartenbereich_speichern);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView message = new TextView(this);
            message.setText(R.string._Wird_gespeichert____);
            layout.addView(message);
            // The bar's default maximum of 100 fits the percentages the task publishes.
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            layout.addView(progressBar);
            setContentView(layout);
            downloadTask = new MapDownloadTask(getApplicationContext());
            // Runs alongside other AsyncTasks instead of queuing behind them on the serial default
            // executor.
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (isOfflineDirectoryUsable()) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The result then follows the permission alone.
            requestPermissionForResult(PermissionType.EXTERNAL_STORAGE, new PermissionResultListener() {
                @Override
                public void onPermissionResult(PermissionResult result) {
                    setResult(result.hasStoragePermission() ? RESULT_OK : RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            // This does not interrupt the thread: doInBackground sees isCancelled before its next
            // tile and returns, and AsyncTask then skips onPostExecute.
            downloadTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * The app's own dirs need no permission.
     */
    private boolean isOfflineDirectoryUsable() {
        File directory = new OfflineStorage(this).getDirectory();
        // getFilesDir().getParent() is the app's data dir; getExternalFilesDir is null when shared
        // storage is unavailable, hence its check first, and && binds tighter than ||.
        return directory.getAbsolutePath().startsWith(getFilesDir().getParent())
                || getExternalFilesDir(null) != null && directory.getAbsolutePath().startsWith(getExternalFilesDir(null).getParent())
                || ConnectivityChecker.hasStoragePermission(this);
    }

    /**
     * Saves the tiles one after the other; the result tells whether all could be saved.
     */
    private class MapDownloadTask extends AsyncTask<Void, Integer, Boolean> {

        private final Context context;
        /**
         * Read once on the main thread when the task is created; missing extras give 0.
         */
        private final double north = getIntent().getDoubleExtra("north", 0);
        private final double south = getIntent().getDoubleExtra("south", 0);
        private final double east = getIntent().getDoubleExtra("east", 0);
        private final double west = getIntent().getDoubleExtra("west", 0);

        MapDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            CameraPosition position = getIntent().getParcelableExtra("map_camera_position");
            // A camera zoom of 12.7 truncates to 12, giving the range 12 to min(15, 17) = 15;
            // without a position the range is 14 to 17.
            int minZoom = position != null ? (int) position.zoom : MAX_ZOOM - EXTRA_ZOOM_LEVELS;
            int maxZoom = Math.min(minZoom + EXTRA_ZOOM_LEVELS, MAX_ZOOM);

            List<int[]> tiles = new ArrayList<>();
            for (int zoom = minZoom; zoom <= maxZoom; zoom++) {
                for (int x = tileX(west, zoom); x <= tileX(east, zoom); x++) {
                    // Tile rows grow southwards, so y runs from the north edge to the south edge.
                    for (int y = tileY(north, zoom); y <= tileY(south, zoom); y++) {
                        tiles.add(new int[] { x, y, zoom });
                    }
                }
            }
            List<MapLayer> layers = new ArrayList<>();
            for (MapLayer layer : MapManager.getInstance().getActiveLayers()) {
                if (layer.hasTiles()) {
                    layers.add(layer);
                }
            }

            File file = OfflineMapDatabase.getInstance().getFile();
            // openOrCreateDatabase fails when the directory is missing.
            file.getParentFile().mkdirs();
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                // The key allows one row per layer, zoom and tile, so saving an overlapping area
                // again replaces rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS tiles (layer TEXT, zoom INTEGER, x INTEGER, y INTEGER, data BLOB, "
                        + "PRIMARY KEY (layer, zoom, x, y))");
                int done = 0;
                for (MapLayer layer : layers) {
                    for (int[] tile : tiles) {
                        // The first failed or cancelled tile ends the task with false; tiles
                        // written so far stay, and finally still closes the database.
                        if (isCancelled() || !saveTile(database, layer, tile[0], tile[1], tile[2])) {
                            return false;
                        }
                        // Multiplying first keeps integer percentages: 2 layers by 50 tiles give
                        // 100 steps of 1. With no layers or no tiles this line never runs, so the
                        // divisor is never zero.
                        publishProgress(++done * 100 / (layers.size() * tiles.size()));
                    }
                }
            } finally {
                database.close();
            }

            // The area is recorded only after every tile was saved.
            OfflineEntryManager entryManager = new OfflineEntryManager(context);
            entryManager.open();
            boolean saved = entryManager.addMapEntry(new OfflineEntryManager.OfflineMapEntry(getIntent().getStringExtra("id"), north, south, east,
                    west, getIntent().getStringExtra("snapshot"), System.currentTimeMillis(), minZoom, maxZoom));
            entryManager.close();
            return saved;
        }

        private boolean saveTile(SQLiteDatabase database, MapLayer layer, int x, int y, int zoom) {
            // Locale.US keeps ASCII digits whatever the device locale; the template gets 0, zoom,
            // x and y in that order.
            InputStream in = ApiClient.getInstance(context).openStream(String.format(Locale.US, layer.getUrlTemplate(), 0, zoom, x, y));
            if (in == null) {
                return false;
            }
            try {
                try {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    StreamUtils.copy(in, data);
                    ContentValues values = new ContentValues();
                    values.put("layer", layer.name());
                    values.put("zoom", zoom);
                    values.put("x", x);
                    values.put("y", y);
                    values.put("data", data.toByteArray());
                    // -1 means the insert failed; CONFLICT_REPLACE overwrites the row with the
                    // same key.
                    return database.insertWithOnConflict("tiles", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
                } finally {
                    // Closes the stream whether copying or inserting fails; the IOException is
                    // caught below as a failed tile.
                    in.close();
                }
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Without setResult the result stays RESULT_CANCELED.
            if (saved) {
                Intent status = new Intent(OfflineBroadcastReceiver.ACTION_STATUS_CHANGED);
                status.putExtra(OfflineBroadcastReceiver.EXTRA_VALUE, "map");
                sendBroadcast(status);
                Toast.makeText(context, R.string.Offline_gespeichert, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
            } else {
                Toast.makeText(context, R.string.Beim_Laden_der_Daten_trat_ein_Fehler_auf_, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    static int tileX(double longitude, int zoom) {
        // Web Mercator column: longitude 7.0 at zoom 12 gives 187 / 360 * 4096 = 2127.6, floored
        // to 2127.
        return (int) Math.floor((longitude + 180) / 360 * (1 << zoom));
    }

    static int tileY(double latitude, int zoom) {
        double radians = Math.toRadians(latitude);
        // Web Mercator row counted from the north: the equator at zoom 1 gives log(0 + 1) = 0, so
        // 1 / 2 * 2 = 1, the first southern row.
        return (int) Math.floor((1 - Math.log(Math.tan(radians) + 1 / Math.cos(radians)) / Math.PI) / 2 * (1 << zoom));
    }
}
