package de.mirorix.activities;

import de.mirorix.views.TabSelectionListener;

class DetailsTabSelectedListener implements TabSelectionListener {
    final DetailsTabActivity activity;

    DetailsTabSelectedListener(DetailsTabActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onTabSelected(int tabNo, boolean refresh) {
        // The media player's seek bar reports here; only moves by the user seek the playback.
        if (refresh) {
            this.activity.seekMediaTo(tabNo);
        }
    }
}
