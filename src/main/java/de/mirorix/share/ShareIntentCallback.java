package de.mirorix.share;

import de.mirorix.objects.DetailedTourOrPoi;

/**
 * Starts the share intent once the tour files are prepared
 */
class ShareIntentCallback implements com.c.b.CompletionCallback {

    final PoiShareHelper shareHelper;
    final DetailedTourOrPoi poi;

    ShareIntentCallback(PoiShareHelper helper, DetailedTourOrPoi p) {
        this.shareHelper = helper;
        this.poi = p;
    }

    @Override
    public void onComplete() {
        // Builds the intent from the files in exportDir, so exportDir must already be set by
        // TourSaveRunnable.
        shareHelper.activity.startActivity(shareHelper.buildMultiShareIntent(poi));
    }
}
