/*
 * Runnable that opens a TourOrPoi from the given activity, choosing the screen by the object's
 * type when it runs. Tracks go to TrackLauncher and geogames to GeoGameActions. Comments and every
 * other type go to DetailsTabActivity, which receives the title and the object itself.
 */
package de.mirorix.objects;

import android.app.Activity;
import android.content.Intent;

import de.mirorix.activities.BaseActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.tools.GeoGameActions;
import de.mirorix.tracking.TrackLauncher;

class TourOrPoiOpener implements Runnable {

    final TourOrPoi poi;
    final BaseActivity activity;

    TourOrPoiOpener(final TourOrPoi poi, final BaseActivity activity) {
        this.poi = poi;
        this.activity = activity;
    }

    public void run() {
        switch (poi.getType()) {
        case TRACK:
            TrackLauncher.launch((Activity) activity, poi);
            break;
        case COMMENT:
            // A comment is shown through the details of the item it belongs to, so a COMMENT entry
            // must carry a comment with a related ooi.
            openDetails(poi.getComment().getRelatedOoi());
            break;
        case GEOGAME:
            GeoGameActions.openGeoGame(activity, poi.getGeoGame());
            break;
        default:
            openDetails(poi);
            break;
        }
    }

    private void openDetails(final TourOrPoi ooi) {
        final Intent intent = new Intent(activity, DetailsTabActivity.class);
        IntentExtras.putTitle(intent, ooi.getTitle());
        intent.putExtra("ooi", ooi);
        activity.startActivity(intent);
    }

}
