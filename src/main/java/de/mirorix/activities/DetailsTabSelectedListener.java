package de.mirorix.activities;

import de.mirorix.views.TabSelectionListener;

class DetailsTabSelectedListener implements TabSelectionListener {
    final DetailsTabActivity activity;

    DetailsTabSelectedListener(DetailsTabActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onTabSelected(int tabNo, boolean refresh) {
        // Only refresh selections reach the tab controller; while tabController is null the
        // selection is dropped.
        if (refresh && this.activity.tabController != null) {
            this.activity.tabController.selectTab(tabNo);
        }
    }
}
