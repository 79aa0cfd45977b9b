package de.mirorix.detaillist;

import com.google.android.gms.maps.model.LatLng;

import de.mirorix.maps.MapHost;
import de.mirorix.location.LocationUtils;

/**
 * When the map is ready it gets centered on the requested address
 */
class RoutingMapReadyCallback implements MapReadyCallback {

    final RoutingMarkerFragment fragment;

    RoutingMapReadyCallback(RoutingMarkerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(MapHost onMapReady) {
        // Uses the address at the moment the map is ready, so later changes are honoured.
        LatLng position = LocationUtils.toLatLng(fragment.address);
        onMapReady.centerOn(position);
    }
}
