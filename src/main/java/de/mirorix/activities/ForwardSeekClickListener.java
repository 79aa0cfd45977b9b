/*
 * Seeks the playing media forward by a fixed 15000 through the activity's media connection.
 */
package de.mirorix.activities;

import android.view.View;

class ForwardSeekClickListener implements View.OnClickListener {
    final DetailsTabActivity activity;
    ForwardSeekClickListener(DetailsTabActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        this.activity.mediaConnection.seekBy(15000);
    }
}
