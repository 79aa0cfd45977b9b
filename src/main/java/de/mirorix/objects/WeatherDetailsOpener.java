/*
 * Runnable behind a weather favorite's info window action; it starts the weather details pager
 * with the favorite's object id and title.
 */
package de.mirorix.objects;

import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.activities.WeatherDetailsPagerActivity;

class WeatherDetailsOpener implements Runnable {

    final WeatherFavorite favorite;
    final BaseActivity activity;

    WeatherDetailsOpener(final WeatherFavorite favorite, final BaseActivity activity) {
        this.favorite = favorite;
        this.activity = activity;
    }

    public void run() {
        // Without an object id there is nothing to look up, so running does nothing.
        if (favorite.hasObjectId()) {
            final Intent intent = new Intent(activity, WeatherDetailsPagerActivity.class);
            intent.putExtra("OBJECT_ID", favorite.getObjectId());
            intent.putExtra("TITLE", favorite.getTitle());
            activity.startActivity(intent);
        }
    }

}
