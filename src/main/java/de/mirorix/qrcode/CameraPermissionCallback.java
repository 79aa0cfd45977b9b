/*
 * Once the camera permission is granted, starts the QR code scanner from the help activity held by
 * the click listener that created this callback.
 */
package de.mirorix.qrcode;

import android.content.Intent;

import de.mirorix.application.PermissionGrantedListener;

class CameraPermissionCallback implements PermissionGrantedListener {

	final HelpClickListener listener;

	CameraPermissionCallback(HelpClickListener helpClickListener) {
		this.listener = helpClickListener;
	}

	@Override
	public void onPermissionGranted() {
		final Intent scanCodeIntent = new Intent(listener.activity, QRCodeScannerActivity.class);
		listener.activity.startActivity(scanCodeIntent);
	}
}
