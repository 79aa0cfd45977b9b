/*
 * Shows a region description. The objectId extra goes to RegionDescriptionLoadTask, which starts
 * when no description is held. The description fragment is added only on first creation and found
 * later through getDetailsFragment. onDestroy cancels the task with interruption and drops the
 * reference.
 */
package de.mirorix.activities;

import android.os.Bundle;

import de.mirorix.detaillist.RegionDescriptionFragment;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.RegionDescription;

public class RegionDetailsActivity extends BaseActivity {

  RegionDescription regionDescription;
  private RegionDescriptionLoadTask loadTask;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String title = IntentExtras.getTitle(this);
    if (title != null) {
      setTitle(title);
    }

    String addPath = getIntent().getStringExtra("objectId");

    if (regionDescription == null) {
      // load region description
      loadTask = new RegionDescriptionLoadTask(this, this, addPath);
      loadTask.startTask(new Void[0]);
    }

    if (savedInstanceState == null) {
      // add the description fragment
      showFragment(new RegionDescriptionFragment());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (loadTask != null) {
      loadTask.cancel(true);
      loadTask = null;
    }
  }

  final RegionDescriptionFragment getDetailsFragment() {
    return findFragment(RegionDescriptionFragment.class);
  }
}
