package de.mirorix.detaillist;

import com.c.b.TaskResultCallback;

import de.mirorix.maps.RouteMarker;

/**
 * Puts the marker made for an address in its place of the RoutingFragment.
 */
class MarkerResultListener implements TaskResultCallback<RouteMarker> {
    final RoutingFragment fragment;
    final int index;

    MarkerResultListener(RoutingFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResult(RouteMarker marker) {
        if (fragment.listener != null) {
            fragment.listener.onBusyChanged(false);
        }
        fragment.setMarker(index, marker);
    }
}
