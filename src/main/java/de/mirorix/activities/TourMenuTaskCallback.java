/*
 * Background work that fills the given menu from the tour planning screen's detailedPoi through
 * MenuHelper.prepareMenu. detailedPoi is read when the work runs, not when the callback is built.
 */
package de.mirorix.activities;

import android.view.Menu;

import de.mirorix.util.MenuHelper;

class TourMenuTaskCallback implements com.c.b.BackgroundWork<Void, Void, Void> {
    final TourPlanningTabActivity tourPlanningTabActivity;
    final Menu                    menu;

    TourMenuTaskCallback(final TourPlanningTabActivity tourPlanningTabActivity, final Menu menu) {
        super();
        this.tourPlanningTabActivity = tourPlanningTabActivity;
        this.menu = menu;
    }

    @Override
    public Void run(final com.c.b.BackgroundTask<Void, Void, Void> task) {
        MenuHelper.prepareMenu(
                tourPlanningTabActivity,
                tourPlanningTabActivity.detailedPoi,
                menu);
        // The Void result carries nothing; the effect is only on the menu.
        return null;
    }
}
