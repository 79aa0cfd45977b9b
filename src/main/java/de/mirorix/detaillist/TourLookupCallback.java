/*
 * Completes the move to a new list started by ActionModeItemListener. It resolves the entered
 * string through ApiProvider and moves the stored items to the resulting basket using the
 * listener's fragment and action mode.
 */
package de.mirorix.detaillist;

import de.mirorix.api.ApiProvider;
import de.mirorix.api.TourInfo;
import de.mirorix.views.OnLocationSelectedListener;

class TourLookupCallback implements OnLocationSelectedListener {
    final ActionModeItemListener listener;

    TourLookupCallback(ActionModeItemListener actionModeItemListener) {
        this.listener = actionModeItemListener;
    }

    @Override
    public void onLocationSelected(String str) {
        TourInfo tourInfo = ApiProvider.getInstance(this.listener.fragment.getActivity()).findTourInfo(str);
        // A null TourInfo means no basket was found, so nothing moves and the action mode stays
        // open.
        if (tourInfo != null) {
            this.listener.fragment.moveToList(this.listener.actionMode, this.listener.items, tourInfo.getBasketId());
        }
    }
}
