/*
 * A tap on the help view asks the help activity for the camera permission and passes a callback
 * that opens the scanner when the permission is granted.
 */
package de.mirorix.qrcode;

import android.view.View;

import de.mirorix.application.PermissionType;

class HelpClickListener implements View.OnClickListener {

    final QRCodeHelpActivity activity;

    HelpClickListener(final QRCodeHelpActivity qrCodeHelpActivity) {
        this.activity = qrCodeHelpActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.requestPermission(PermissionType.CAMERA, new CameraPermissionCallback(this));
    }

}
