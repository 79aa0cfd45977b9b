/*
 * Receives the result of a list picker and stores the chosen entry as the offline directory. items
 * must be in the order the list was shown, since the selected index is looked up in it and the
 * entry is cast to String.
 */
package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

import java.util.List;

class SettingsItemPickerListener implements ActionCallback {
    final SettingsActivity settingsActivity;
    final List             items;

    SettingsItemPickerListener(final SettingsActivity settingsActivity, final List items) {
        super();
        this.settingsActivity = settingsActivity;
        this.items = items;
    }

    public boolean onAction(final int requestCode, final ActionEvent result,
            final Intent data) {
        // Other events store nothing, and true is returned in every case.
        if (result == ActionEvent.ITEM_SELECTED) {
            final int index = IntentExtras.getSelectedIndex(data);
            // An index outside items throws IndexOutOfBoundsException.
            settingsActivity.setOfflineDirectory((String) items.get(index));
        }
        return true;
    }
}
