/*
 * Reacts to the outcome of a detail load on behalf of the task's activity. On a result, it stores
 * the object in activity.detailed first, and every later step reads that field. It then forwards
 * to the task's listener, starts the multimedia POI load, sets the title, adjusts tabs, the media
 * player and the menu, and zooms the map. An empty result either falls back to opening a scanned
 * QR code or shows a connection error dialog. Progress display is delegated to the activity's
 * loading views.
 */
package de.mirorix.activities;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.framework.ProgressCallbacks;
import de.mirorix.maps.MapZoomTarget;
import de.mirorix.maps.QrCodeContent;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.qrcode.QRCodeScannerActivity;
import de.mirorix.tracing.AspectX;
import de.mirorix.tracing.Tracker;
import de.mirorix.util.Logger;
import de.mirorix.util.StringUtil;

/**
 * Updates the details screen once the detail data has been loaded.
 */
class DetailedDataCallback implements ProgressCallbacks<DetailedTourOrPoi> {
    /**
     * Owning load task; gives access to its activity, listener and gameId.
     */
    final DetailedDataLoadTask task;

    DetailedDataCallback(DetailedDataLoadTask parent) {
        this.task = parent;
    }

    @Override
    public void onResult(DetailedTourOrPoi result) {
        // Here we get the result of our background implementation
        // (doInBackground)
        task.activity.detailed = result;

        // Forwards only when the task holds a listener; with null the step is skipped.
        if (task.resultListener != null) {
            task.resultListener.onResult(result);
        }

        // load nearby multimedia POIs, but not when a geo game is shown
        if ((AppSettings.isAudioEnabled() || AppSettings.isVideoEnabled()) && task.gameId == null) {
            // Runs MultimediaPoiLoadTask in the background and passes its set to
            // MultimediaPoiResultHandler, which may ask for location permission.
            com.c.b.BackgroundExecutor.executeAsync(new MultimediaPoiLoadTask(this), new MultimediaPoiResultHandler(this));
        }

        final String title = String.valueOf(task.activity.getTitle());
        // Only a blank title or the plain app name is replaced, so a title the activity already
        // set stays.
        if (StringUtil.isBlank(title) || title.equals(task.activity.getString(R.string.app_name))) {

            task.activity.setTitle(task.activity.detailed.getTitle());
        }

        // startProgress may remove and refresh tabs, so it is skipped while the activity is not
        // resumed.
        if (task.activity.isActivityResumed()) {
            task.startProgress();
        } else {
            Logger.info(getClass(), "activity is not resumed");
        }

        // show the player for audio or video content
        if ((AppSettings.isAudioEnabled() && task.activity.detailed.getAudio() != null)
                || (AppSettings.isVideoEnabled() && task.activity.detailed.getVideo() != null)) {
            task.activity.initMediaPlayer();
        }

        // ensure that the menu is refreshed
        task.activity.supportInvalidateOptionsMenu();
        // Without QR content the map always zooms to the object; with it, the scan is tracked as
        // tour or POI and zooming depends on the scanned content.
        if (!task.activity.getIntent().hasExtra("qrCodeContent")) {
            // zoom to tour
            final MapFragment fragment = task.activity.getMapFragment();
            if (fragment != null) {
                fragment.zoomTo(new MapZoomTarget(task.activity.detailed));
            }
        } else {
            Tracker.getInstance().track(task.activity.detailed.isTour() ? AspectX.QRCODE_TOUR : AspectX.QRCODE_POI, task.activity.detailed);
            final QrCodeContent uri = new QrCodeContent(
                    task.activity.getIntent().getStringExtra("qrCodeContent"));
            // When the scanned content carries its own position, the map is not zoomed to the
            // object.
            if (!uri.hasPosition()) {
                // zoom to tour
                final MapFragment fragment = task.activity.getMapFragment();
                if (fragment != null) {
                    fragment.zoomTo(new MapZoomTarget(task.activity.detailed));
                }
            }
        }
        task.activity.refreshDetails();

        task.activity.offerSaveOffline();


        Tracker.getInstance().track(AspectX.DETAIL, task.activity.detailed);

    }

    /**
     * Runs when no detail object could be loaded.
     */
    @Override
    public void onEmptyResult() {
        if (task.resultListener != null) {
            task.resultListener.onEmptyResult();
        }

        // A scanned QR code that matched no object is handed to the external URL opener, and this
        // screen is then closed.
        if (task.activity.getIntent().hasExtra("qrCodeContent")) {
            try {
                // open the scanned content directly
                QRCodeScannerActivity.openExternalUrl(task.activity,
                        task.activity.getIntent().getStringExtra("qrCodeContent"));
                // Reached only if the opener did not throw; a throw instead shows the connection
                // error and tracks a failed scan.
                task.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                task.activity.showOkDialogCallback(R.string.Verbindungsfehler,
                        R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
                Tracker.getInstance().track(AspectX.QRCODE_FAILED);
            }
        } else {
            task.activity.showOkDialogCallback(R.string.Verbindungsfehler,
                    R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
        }
    }

    /**
     * Shows a loading message through the activity's delayed display.
     */
    @Override
    public void showProgress() {
        task.activity.showDelayedResult(R.string._Wird_geladen_____);
    }

    @Override
    public void hideProgress() {
        task.activity.hideLoading();
    }
}
