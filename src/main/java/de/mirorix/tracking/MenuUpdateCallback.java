/*
 * Finishes onPrepareOptionsMenu once the MenuLoader background task reports back. It stores the
 * more item on the activity for onOptionsItemSelected, then sets its entries' visibility from the
 * recorder state and the current track.
 */
package de.mirorix.tracking;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.c.b.TaskResultCallback;

import de.mirorix.alpregio.Saarland.R;

class MenuUpdateCallback implements TaskResultCallback<Void> {

    final TrackingTabActivity activity;
    final Menu menu;

    MenuUpdateCallback(TrackingTabActivity activity, Menu menu)
    {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onResult(Void value)
    {
        activity.moreMenuItem = menu.findItem(R.id.details_submenu_mehr);

        if (activity.moreMenuItem != null && activity.moreMenuItem.hasSubMenu())
        {
            SubMenu subMenu = activity.moreMenuItem.getSubMenu();

            MenuItem item = subMenu.findItem(R.id.details_menu_als_vorlage_verwenden);

            if (item != null)
            {
                // The template entry is offered only while the recorder is STOPPED.
                item.setVisible(activity.recorderService.getState() == RecorderState.STOPPED);
            }

            // The more entry shows only when the submenu has a visible item and there is a track
            // with geolocation; a null track hides it.
            menu.findItem(R.id.more_menu_item).setVisible(subMenu.hasVisibleItems() && activity.getTrack() != null && activity.getTrack().hasGeolocation());
        }
    }
}
