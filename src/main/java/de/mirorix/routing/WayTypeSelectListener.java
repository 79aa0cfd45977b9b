package de.mirorix.routing;

import de.mirorix.views.ListButton;
import de.mirorix.views.ListButtonGroup;

/**
 * The way type of the chosen button, which carries it as its tag.
 */
class WayTypeSelectListener implements ListButtonGroup.OnSelectionListener {

    final WayOptionsFragment2 fragment;

    WayTypeSelectListener(WayOptionsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ListButton button) {
        fragment.updateWayType((WayType) button.getTag());
    }
}
