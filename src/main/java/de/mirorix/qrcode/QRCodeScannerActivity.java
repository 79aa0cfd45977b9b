package de.mirorix.qrcode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler;

import com.google.zxing.Result;

import de.mirorix.activities.BaseActivity;
import de.mirorix.tracing.AspectX;
import de.mirorix.tracing.Tracker;
import de.mirorix.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRCodeScannerActivity extends BaseActivity implements ResultHandler {

	ZXingScannerView scannerView;
	private Vibrator vibrator;

	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);
		scannerView = new ZXingScannerView(this);
		setContentView(scannerView); // Set the scanner view as the content view
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume(); // Always call the superclass method first
		scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
		scannerView.startCamera(); // Start camera preview
	}

	@Override
	public void onPause() {
		super.onPause(); // Always call the superclass method first
		scannerView.stopCamera(); // Stop camera on pause
	}

	@Override
	public void handleResult(final Result result) {
		Logger.info(getClass(), "Content: " + result.getText() + '[' + result.getBarcodeFormat().toString() + ']');
		Logger.info(getClass(), result.getBarcodeFormat().toString());

		String qrCodeContent = result.getText();
		// A last path segment made of digits is taken as the tour id. For example,
		// "tour/12345?x=1" gives "12345"; "sticker/x?lat=47.3" and "2020/page" give none.
		Matcher m = Pattern.compile("(?:^|/)(\\d+)/?(?:[?&#].*)?$").matcher(qrCodeContent);
		String tourId = null;
		if (m.find()) {
			tourId = m.group(1);
		} else {
			// Otherwise the text after the last slash is used instead, and it
			// must still pass the check below.
			tourId = qrCodeContent.substring(qrCodeContent.lastIndexOf("/") + 1);
		}

		// Only non-empty strings of digits and '-' count as tour ids. Anything else goes on with a
		// null id and is handled as plain content.
		if (tourId != null && (tourId.length() == 0 || !tourId.matches("^[-0-9]+$"))) {
			Logger.warn(getClass(), "QRCode not compatible.");
			tourId = null;
		}

		if (vibrator != null && vibrator.hasVibrator()) {
			// The pattern {0, 500} means no delay, then 500 ms of vibration. -1 means it does not
			// repeat.
			vibrator.vibrate(new long[]{0, 500}, -1);
		}
		// Run on UI thread to update the view
		runOnUiThread(new ScanResultRunnable(this, tourId, qrCodeContent));
	}

	/**
	 * Opens the trimmed content in a viewing app. Null or blank content throws
	 * IllegalArgumentException. If startActivity throws, the tracking call is skipped.
	 */
	public static void openExternalUrl(final Context context, final String content) {
		final String qrCodeContent = content != null ? content.trim() : null;
		if (qrCodeContent != null && !qrCodeContent.isEmpty()) {
			final Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(qrCodeContent));
			context.startActivity(browse);
			Tracker.getInstance().track(AspectX.QRCODE_EXTERNAL);
		} else {
			throw new IllegalArgumentException("QRCode content must not be null or empty");
		}
	}

}
