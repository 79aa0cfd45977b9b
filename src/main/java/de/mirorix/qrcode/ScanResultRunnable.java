/*
 * Acts on a scan result on the UI thread. A tour id opens that tour's details, a scanner or
 * sticker link on the tours site opens the map, and any other content is tried as an external
 * link. The details and map screens both get the raw content and a portrait flag.
 */
package de.mirorix.qrcode;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.GMapActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.tracing.AspectX;
import de.mirorix.tracing.Tracker;

class ScanResultRunnable implements Runnable {

    final QRCodeScannerActivity activity;
    final String tourId;
    final String content;

    ScanResultRunnable(final QRCodeScannerActivity qrCodeScannerActivity, final String tourId, final String qrCodeContent) {
        this.activity = qrCodeScannerActivity;
        this.tourId = tourId;
        content = qrCodeContent;
    }

    @Override
    public void run() {

        if (tourId != null) {
            final Intent intent = new Intent(activity, DetailsTabActivity.class);
            intent.putExtra("ooi", new Ooi(tourId, OoiType.TOUR));
            intent.putExtra("qrCodeContent", content);
            intent.putExtra("orientation_portrait", true);
            activity.startActivity(intent);
        } else {

            // Reached only when no tour id was found, so a site link whose last segment is numeric
            // still opens the tour details.
            if (content.contains("www.tours.example/scanner/") || content.contains("www.tours.example/sticker/")) {
                final Intent intent = new Intent(activity, GMapActivity.class);
                intent.putExtra("orientation_portrait", true);
                intent.putExtra("qrCodeContent", content);
                Tracker.getInstance().track(AspectX.QRCODE_MAP);
                activity.startActivity(intent);
            } else {
                try {
                    // try to open the content as an external link
                    QRCodeScannerActivity.openExternalUrl(activity, content);
                } catch (final Exception ignore) {
                    // openExternalUrl throws on blank content, and startActivity throws when no
                    // app handles the link; either way the user sees a toast and the scanner
                    // restarts after 2500 ms.
                    Toast.makeText(activity, R.string.Unbekannter_Qr_Code, Toast.LENGTH_LONG).show();
                    ignore.printStackTrace();
                    final Handler handler = new Handler();
                    final int delay = 2500;
                    handler.postDelayed(new ScannerRestartRunnable(this), delay);
                    Tracker.getInstance().track(AspectX.QRCODE_FAILED);
                }
            }
        }

    }

}
