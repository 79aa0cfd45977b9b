/*
 * Runs after the menu has been prepared and shows the more entry only when its submenu has visible
 * items. The more item is also kept on the tour planning activity.
 */
package de.mirorix.activities;

import android.view.Menu;
import android.view.SubMenu;

import de.mirorix.alpregio.Saarland.R;

class TourMenuResultCallback implements com.c.b.TaskResultCallback<Void> {
    final TourPlanningTabActivity tourPlanningTabActivity;
    final Menu                    menu;

    TourMenuResultCallback(final TourPlanningTabActivity tourPlanningTabActivity, final Menu menu) {
        super();
        this.tourPlanningTabActivity = tourPlanningTabActivity;
        this.menu = menu;
    }

    @Override
    public void onResult(final Void result) {
        // Stays null when the menu has no such item, and then no visibility is changed.
        tourPlanningTabActivity.moreMenuItem = menu
                .findItem(R.id.details_submenu_mehr);

        if ((tourPlanningTabActivity.moreMenuItem != null)
                && (tourPlanningTabActivity.moreMenuItem.hasSubMenu())) {
            final SubMenu moreSubMenu = tourPlanningTabActivity.moreMenuItem
                    .getSubMenu();
            // Visibility follows the submenu, so an empty more submenu hides the more entry.
            menu.findItem(R.id.more_menu_item).setVisible(
                    moreSubMenu.hasVisibleItems());
        }

    }

}
