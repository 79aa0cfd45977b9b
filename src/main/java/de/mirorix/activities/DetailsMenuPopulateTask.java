package de.mirorix.activities;

import android.view.Menu;

import com.common.async.AsyncJob;
import com.common.async.BackgroundCallable;

import de.mirorix.util.MenuHelper;

/**
 * Prepares the menu in an AsyncJob background step, using whatever detailData the activity holds
 * when the job runs.
 */
class DetailsMenuPopulateTask implements BackgroundCallable<Void, Void, Void> {
    final DetailsTabActivity activity;
    final Menu menu;

    DetailsMenuPopulateTask(DetailsTabActivity activity, Menu menu) {
        this.activity=activity;
        this.menu=menu;
    }

    @Override
    public Void call(AsyncJob<Void, Void, Void> loadingAsyncTask) {
        MenuHelper.prepareMenu(this.activity, this.activity.detailData, this.menu);
        return null;
    }
}
