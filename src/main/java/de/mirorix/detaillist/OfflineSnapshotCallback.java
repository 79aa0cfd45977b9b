/*
 * Completes the offline save once the map snapshot exists. It reactivates the layer set captured
 * before the snapshot and makes the map interactive again. It then passes itself and the bitmap to
 * SaveSnapshotRunnable through BackgroundExecutor.runInBackground.
 */
package de.mirorix.detaillist;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import de.mirorix.maps.MapManager;

import java.io.File;
import java.util.Set;

class OfflineSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
  final SaveOfflineMapFragment fragment;
  final Set layers;
  final MapFragment baseMapFragment;
  final File snapshotFile;

  OfflineSnapshotCallback(SaveOfflineMapFragment fragment, Set layers,
                                 MapFragment baseMapFragment, File snapshotFile) {
    super();
    this.fragment = fragment;
    this.layers = layers;
    this.baseMapFragment = baseMapFragment;
    this.snapshotFile = snapshotFile;
  }

  @Override
  public void onSnapshotReady(final Bitmap bitmap) {
    MapManager.getInstance().setActiveLayers(layers);
    baseMapFragment.getMapHost().setInteractive(true);
    com.c.b.BackgroundExecutor.runInBackground(new SaveSnapshotRunnable(this, bitmap));
  }
}
