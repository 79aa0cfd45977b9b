/*
 * Moves the items selected in a list's action mode to a list that the user picks from a menu.
 * Picking an existing list moves them at once. The new-list entry opens a name dialog instead, and
 * TourLookupCallback completes the move.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.support.v7.view.ActionMode;

import de.mirorix.bundles.MenuTree;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

import java.util.List;

class ActionModeItemListener implements ActionCallback {
    final DetailListFragment fragment;
    final ActionMode actionMode;
    final List items;

    ActionModeItemListener(DetailListFragment detailListFragment, ActionMode actionMode, List list) {
        this.fragment = detailListFragment;
        this.actionMode = actionMode;
        this.items = list;
    }

    @Override
    public boolean onAction(int i, ActionEvent actionEvent, Intent intent) {
        if (actionEvent == ActionEvent.ITEM_SELECTED) {
            MenuTree menuTree = IntentExtras.getSelectedMenuTree(intent);
            // Id -1 marks the new-list entry. No list exists yet, so the move waits until the
            // dialog's callback has resolved the entered name to a basket.
            if (menuTree.getId() == -1) {
                this.fragment.showNewListDialog(new TourLookupCallback(this));
            } else {
                this.fragment.moveToList(this.actionMode, this.items, menuTree.getValue());
            }
        }
        // Reports every event as handled, including events other than ITEM_SELECTED.
        return true;
    }
}
