/*
 * Shows the available storages as a list. Choosing one stores it as the storage root, which also
 * clears a custom directory, and then runs the callback. Closing the dialog without a choice runs
 * nothing.
 */
package de.mirorix.saveoffline;

import android.content.Intent;

import com.c.b.CompletionCallback;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MenuTree;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

import java.util.List;

/**
 * Lets the user move the offline data to another storage of the device.
 */
public final class OfflineStorageDialog {

    private OfflineStorageDialog() {
    }

    /**
     * The callback runs after a storage was chosen.
     */
    public static void show(BaseActivity activity, final CompletionCallback callback) {
        final OfflineStorage storage = new OfflineStorage(activity);
        // Kept for the callback: the selected index points into this list, in the order
        // getAvailableStorages gives.
        final List<String> storages = storage.getAvailableStorages();
        activity.showDialogWithCallback(AlertDialogBuilder.create().setTitle(R.string.Externer_Speicher).setCancelable(true)
                .setItems(storages).setShowCloseButton(true), new ActionCallback() {
                    @Override
                    public boolean onAction(int requestCode, ActionEvent event, Intent data) {
                        if (event == ActionEvent.ITEM_SELECTED) {
                            // Id -2 makes select store the path as the storage root and clear the
                            // custom directory.
                            storage.select(new MenuTree(storages.get(IntentExtras.getSelectedIndex(data)), -2));
                            callback.onComplete();
                        }
                        return true;
                    }
                });
    }
}
