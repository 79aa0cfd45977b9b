/*
 * Runs once a permission is granted. It sets the settings screen's showDirPicker flag first and
 * then calls showDirPickerIfNeeded.
 */
package de.mirorix.activities;

import de.mirorix.application.PermissionGrantedListener;

class SettingsConfirmListener implements PermissionGrantedListener {
    final SettingsActivity settingsActivity;

    SettingsConfirmListener(final SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onPermissionGranted() {
        settingsActivity.showDirPicker = true;
        settingsActivity.showDirPickerIfNeeded();
    }
}
