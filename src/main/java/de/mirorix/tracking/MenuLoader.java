package de.mirorix.tracking;

import android.view.Menu;

import de.mirorix.util.MenuHelper;

/**
 * Prepares the options menu for the track the screen holds when the work runs; MenuUpdateCallback
 * then shows the items.
 */
class MenuLoader implements com.c.b.BackgroundWork<Void, Void, Void>
{
    final TrackingTabActivity activity;
    final Menu menu;

    MenuLoader(TrackingTabActivity activity, Menu menu)
    {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public Void run(com.c.b.BackgroundTask<Void, Void, Void> task)
    {
        MenuHelper.prepareMenu(activity, activity.getTrack(), menu);
        return null;
    }
}
