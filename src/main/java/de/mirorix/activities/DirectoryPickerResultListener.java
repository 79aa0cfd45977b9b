/*
 * Handles the result of the directory picker in the settings screen. The selected entry either
 * leads to a storage directory chooser or is stored as the directory of the active storage. A
 * successful store updates the button subtitle and recalculates sizes; a failed one asks for
 * storage permission.
 */
package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.MenuTree;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

class DirectoryPickerResultListener implements ActionCallback
{
    final DirectoryPickerClickListener directoryPickerClickListener;

    DirectoryPickerResultListener(final DirectoryPickerClickListener directoryPickerClickListener)
    {
        super();
        this.directoryPickerClickListener = directoryPickerClickListener;
    }

    public boolean onAction(int id, ActionEvent event, Intent intent)
    {
        // Only ITEM_SELECTED is handled; every other event is ignored.
        if (event == ActionEvent.ITEM_SELECTED)
        {
            final MenuTree directory = IntentExtras.getSelectedMenuTree(intent);
            // Offline enabled means the ooi storage receives the directory, otherwise the plain
            // offline storage, matching the start directory chosen by the click listener.
            if (AppConfig2.getOfflineConfig().isOfflineEnabled())
            {
                // The entry with id -2 is not stored; it opens the storage directory chooser
                // instead.
                if (directory.getId() == -2)
                {
                    directoryPickerClickListener.settingsActivity.chooseStorageDirectory();
                }
                else
                {
                    // False from setDirectory leads to a storage permission request; on true the
                    // button shows the new path and the size calculation restarts.
                    if (directoryPickerClickListener.settingsActivity.ooiOfflineStorage.setDirectory(directory))
                    {
                        directoryPickerClickListener.settingsActivity.offlineDirectoryButton
                                .setSubText(directoryPickerClickListener.settingsActivity.ooiOfflineStorage
                                        .getDirectoryPath());
                        directoryPickerClickListener.settingsActivity.startSizeCalculation();
                    }
                    else
                    {
                        directoryPickerClickListener.settingsActivity.requestStoragePermission();
                    }
                }
            }
            else
            {
                if (directory.getId() == -2)
                {
                    directoryPickerClickListener.settingsActivity.chooseStorageDirectory();
                }
                else
                {
                    // Same handling as above, applied to the plain offline storage.
                    if (directoryPickerClickListener.settingsActivity.offlineStorage.setDirectory(directory))
                    {
                        directoryPickerClickListener.settingsActivity.offlineDirectoryButton
                                .setSubText(directoryPickerClickListener.settingsActivity.offlineStorage
                                        .getDirectoryPath());
                        directoryPickerClickListener.settingsActivity.startSizeCalculation();
                    }
                    else
                    {
                        directoryPickerClickListener.settingsActivity.requestStoragePermission();
                    }
                }
            }
        }
        // Returns true for every event, including ones that were ignored.
        return true;
    }
}
