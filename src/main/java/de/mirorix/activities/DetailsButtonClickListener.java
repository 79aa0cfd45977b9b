/*
 * Makes a click on the details button play or open the activity's media.
 */
package de.mirorix.activities;

import android.view.View;

class DetailsButtonClickListener implements View.OnClickListener {
    final DetailsTabActivity activity;
    DetailsButtonClickListener(DetailsTabActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        this.activity.playOrOpenMedia();
    }
}
