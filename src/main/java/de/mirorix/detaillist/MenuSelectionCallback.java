/*
 * Handles the list picker shown when copying a selection. It keeps the fragment, action mode and
 * items, and on a chosen entry it either adds the items to that list or, for the new-list entry,
 * first asks for a name and lets ListNameCallback finish the add.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.support.v7.view.ActionMode;

import de.mirorix.bundles.MenuTree;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

import java.util.List;

class MenuSelectionCallback implements ActionCallback {
    final DetailListFragment fragment;
    final ActionMode mode;
    final List list;

    MenuSelectionCallback(DetailListFragment fragment, ActionMode mode, List list) {
        this.fragment = fragment;
        this.mode = mode;
        this.list = list;
    }

    @Override
    public boolean onAction(int requestCode, ActionEvent nativeAction, Intent data) {
        if (nativeAction == ActionEvent.ITEM_SELECTED) {
            MenuTree m = IntentExtras.getSelectedMenuTree(data);
            // An id of -1 is what sends the user to the new-list dialog instead of an existing
            // list.
            if (m.getId() == -1) {
                fragment.showNewListDialog(new ListNameCallback(this));
            } else {
                fragment.addToList(mode, list, m.getKey());
            }
        }
        // Returns true for every event, including those other than ITEM_SELECTED.
        return true;
    }
}
