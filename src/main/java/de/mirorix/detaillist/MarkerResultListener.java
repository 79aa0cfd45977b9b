package de.mirorix.detaillist;

import com.c.b.i;

import de.mirorix.maps.RouteMarker;

/**
 * Puts the marker made for an address in its place of the RoutingFragment.
 */
class MarkerResultListener implements i<RouteMarker> {
    final RoutingFragment fragment;
    final int index;

    MarkerResultListener(RoutingFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void a(RouteMarker marker) {
        if (fragment.listener != null) {
            fragment.listener.onBusyChanged(false);
        }
        fragment.setMarker(index, marker);
    }
}
