/*
 * Handles the answer to a confirmation dialog for items chosen in action mode. A positive answer
 * passes the items to the fragment's downloadElements and closes the action mode. Any other event
 * changes nothing.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.support.v7.view.ActionMode;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;

import java.util.List;

class DeleteConfirmListener implements ActionCallback {
    final DetailListFragment fragment;
    final List items;
    final ActionMode actionMode;

    DeleteConfirmListener(DetailListFragment detailListFragment, List list, ActionMode actionMode) {
        this.fragment = detailListFragment;
        this.items = list;
        this.actionMode = actionMode;
    }

    @Override
    public boolean onAction(int i, ActionEvent actionEvent, Intent intent) {
        if (actionEvent == ActionEvent.POSITIVE) {
            this.fragment.downloadElements(this.items);
            // The action mode closes only after the items have been handed over, because finishing
            // may clear the selection the items came from.
            this.actionMode.finish();
        }
        // Returns true for every event, so each one counts as handled.
        return true;
    }
}
