/*
 * Runs after the external storage permission is granted. It turns saving to the gallery back on,
 * both in the photo settings and on the switch that was reset while permission was missing.
 */
package de.mirorix.activities;

import de.mirorix.application.AppConfig2;
import de.mirorix.application.PermissionGrantedListener;

class ExternalStorageGrantListener implements PermissionGrantedListener
{
    final ExternalStorageToggleListener outerToggleListener;

    ExternalStorageGrantListener(final ExternalStorageToggleListener outerToggleListener)
    {
        this.outerToggleListener = outerToggleListener;
    }

    @Override
    public void onPermissionGranted()
    {
        AppConfig2.getPhotoSettings().setSaveToGalleryEnabled(true);
        outerToggleListener.externalStorageSwitch.setChecked(true);
    }
}
