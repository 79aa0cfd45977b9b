package de.mirorix.detaillist;

import com.google.android.gms.maps.model.PolylineOptions;

import de.mirorix.bundles.Tour;
import de.mirorix.maps.MapHost;
import de.mirorix.routing.RoutingContainer;

/**
 * The host of a RouteMapFragment: gives it the map and hears about the route.
 */
public interface RouteListener {

    /**
     * The fragment now handles the map's events.
     */
    void register(RouteMapFragment fragment);

    MapHost getMapHost();

    boolean isMapReady();

    void onRoutePolylineAdded(Tour tour, PolylineOptions polyline);

    void onRouteCleared(Tour tour);

    void onRouteChanged(RoutingContainer route);
}
