/*
 * Runs after the menu has been prepared. It keeps the more submenu item on the activity and shows
 * the more item only while its submenu has visible items.
 */
package de.mirorix.activities;

import android.view.Menu;
import android.view.SubMenu;

import com.c.b.TaskResultCallback;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.Logger;

class DetailsMenuPrepareCallback implements TaskResultCallback<Void> {
    final DetailsTabActivity activity;
    final Menu menu;

    DetailsMenuPrepareCallback(DetailsTabActivity activity, Menu menu) {
        this.activity=activity;
        this.menu=menu;
    }

    @Override
    public void onResult(Void v) {
        this.activity.moreMenuItem = menu.findItem(R.id.details_submenu_mehr);

        // The more item's visibility is changed only when that item exists and has a submenu.
        if (this.activity.moreMenuItem != null && this.activity.moreMenuItem.hasSubMenu()) {
            final SubMenu subMenu = this.activity.moreMenuItem.getSubMenu();
            menu.findItem(R.id.more_menu_item).setVisible(subMenu.hasVisibleItems());
        }

        Logger.info(this.getClass(), "ONPREPAREOPTIONSMENU, MenuSize: " + this.menu.size());
    }
}
