/*
 * Prepares the options menu for the current detail object as background work; the result is null.
 */
package de.mirorix.activities;

import android.view.Menu;

import com.c.b.BackgroundWork;
import com.c.b.BackgroundTask;

import de.mirorix.util.MenuHelper;

class DetailsMenuPopulateTask implements BackgroundWork<Void, Void, Void> {
    final DetailsTabActivity activity;
    final Menu menu;

    DetailsMenuPopulateTask(DetailsTabActivity activity, Menu menu) {
        this.activity=activity;
        this.menu=menu;
    }

    @Override
    public Void run(BackgroundTask<Void, Void, Void> loadingAsyncTask) {
        // Reads activity.detailed at run time, so it uses whatever object is loaded then.
        MenuHelper.prepareMenu(this.activity, this.activity.detailed, this.menu);
        return null;
    }
}
