package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.views.SlidingDrawer;

/**
 * While a panel drawer of the map is open, the map's other drawer is hidden, so the two do not
 * overlap.
 */
class PanelDrawerListener implements SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener {
    final MapFragment mapFragment;
    final int otherDrawerId;

    PanelDrawerListener(MapFragment mapFragment, int otherDrawerId) {
        this.mapFragment = mapFragment;
        this.otherDrawerId = otherDrawerId;
    }

    @Override
    public void onDrawerOpened() {
        setOtherDrawerVisible(false);
    }

    @Override
    public void onDrawerClosed() {
        setOtherDrawerVisible(true);
    }

    /**
     * The other drawer lives in the activity's layout and may be missing.
     */
    private void setOtherDrawerVisible(boolean visible) {
        View other = mapFragment.getActivity() != null ? mapFragment.getActivity().findViewById(otherDrawerId) : null;
        if (other != null) {
            other.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
