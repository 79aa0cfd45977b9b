/*
 * Shows offline content or offline maps, chosen by the type extra. Before any work, it needs an
 * answer from SaveOfflineActivity each time it comes back to the foreground. onCreate only creates
 * the load task; onResume either asks with request code 1103 or, once answered, starts the task if
 * it is still pending. An answer other than OK finishes the activity. onStop clears the answer, so
 * the next resume asks again.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.OfflineEntriesListener;
import de.mirorix.detaillist.OfflineMapFragment;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.util.OfflineBroadcastReceiver;
import de.mirorix.saveoffline.OfflineEntryManager.OfflineMapEntry;
import de.mirorix.saveoffline.SaveOfflineActivity;

import java.util.Set;

public class OfflineEntriesActivity extends BaseActivity implements OfflineEntriesListener {

  private OfflineBroadcastReceiver offlineReceiver;
  /**
   * Holds the latest task. Deleting entries replaces it, and onDestroy cancels it.
   */
  ProgressAsyncTask<String, Void, ?> currentTask;
  private boolean saveOfflineDone;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    saveOfflineDone = false;

    String type = getIntent().getStringExtra("type");
    // Without a type extra the activity finishes. An unknown type gets no title and no task.
    if (type == null) {
      finish();
    } else {

      if (type.equals("ooi")) {
        setTitle(R.string.Offline_Inhalte);
        startOoiTask();
      } else if (type.equals("map")) {
        setTitle(R.string.Offline_Karten);
        // The fragment is added only on first creation, so after recreation the restored fragment
        // is reused. The map task is created either way.
        if (savedInstanceState == null) {
          showFragment(new OfflineMapFragment());
        }
        startMapTask();
      }
    }

    // register offline status receiver
    offlineReceiver = new OfflineMapStatusListener(this);
    this.registerReceiver(offlineReceiver, offlineReceiver.getIntentFilter());
  }

  @Override
  public void onResume() {
    super.onResume();

    // request offline save until it has been answered
    if (!saveOfflineDone) {
      Intent intent = new Intent(this, SaveOfflineActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivityForResult(intent, 1103);
    } else {
      // continue where we were if there is a pending task
      if (currentTask.getStatus() == AsyncTask.Status.PENDING) {
        currentTask.startTask(new String[0]);
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    // reset so that we get asked again on the next resume
    saveOfflineDone = false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1103) {
      saveOfflineDone = true;

      if (resultCode != RESULT_OK) {
        finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (currentTask != null) {
      currentTask.cancel(false);
    }
    unregisterReceiver(offlineReceiver);
  }

  @Override
  public void deleteSelectedEntries(Set<OfflineMapEntry> selectedEntries) {
    // delete selected offline maps
    String[] ids = new String[selectedEntries.size()];
    // Copies the entry ids, in the set's iteration order, into the array that the deletion task
    // receives.
    int p = 0;
    for (OfflineMapEntry entry: selectedEntries) {
      ids[p] = entry.id;
      p++;
    }
    currentTask = new OfflineMapEntriesLoadTask(this, this, R.string._Wird_geloescht___, false);
    currentTask.startTask(ids);
  }

  private void startOoiTask() {
    currentTask = new OfflineContentOpenTask(this, this);
  }

  final void startMapTask() {
    currentTask = new OfflineMapEntriesRefreshTask(this, this);
  }

  final OfflineMapFragment getMapFragment() {
    return findFragment(OfflineMapFragment.class);
  }
}
