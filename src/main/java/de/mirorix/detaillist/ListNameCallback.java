/*
 * Receives the name entered for a new list and looks up that list's info by name. If the lookup
 * finds it, the parent's pending selection is added to that list through the fragment; an unknown
 * name does nothing.
 */
package de.mirorix.detaillist;

import de.mirorix.api.ApiProvider;
import de.mirorix.api.TourInfo;
import de.mirorix.views.OnLocationSelectedListener;

class ListNameCallback implements OnLocationSelectedListener {
    final MenuSelectionCallback parent;

    ListNameCallback(MenuSelectionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLocationSelected(String name) {
        TourInfo tourInfo = ApiProvider.getInstance(parent.fragment.getActivity()).findTourInfo(name);
        if (tourInfo != null) {
            parent.fragment.addToList(parent.mode, parent.list, tourInfo.getBasketId());
        }
    }
}
