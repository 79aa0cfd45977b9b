/*
 * Handles the choice made in the edit/delete dialog for one waypoint: index 0 asks the fragment to
 * edit the waypoint at the stored position, index 1 removes it.
 */
package de.mirorix.routing;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;

class EditDeleteDialogListener implements ActionCallback {

    final WaylistFragment owner;

    final int position;

    EditDeleteDialogListener(WaylistFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onAction(int what, ActionEvent action, Intent result) {
        // Other events, and selections other than 0 and 1, are ignored but still reported as
        // handled by returning true.
        if (action == ActionEvent.ITEM_SELECTED) {
            int selection = IntentExtras.getSelectedIndex(result);
            switch (selection) {
                case 0:
                    // edit
                    owner.requestAddWaypoint(position);
                    break;
                case 1:
                    // delete
                    owner.removeWaypoint(position);
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
