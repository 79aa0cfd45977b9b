/*
 * Receives the routing result: stores the route on the RoutingFragment, shows a message only while
 * that fragment has an activity and no route came back, then passes the route to the listener and
 * ends its busy state.
 */
package de.mirorix.detaillist;

import com.c.b.TaskResultCallback;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.maps.Route;

/**
 * Hands the computed route to the RoutingFragment and its host; null means none was found.
 */
class RouteResultListener implements TaskResultCallback<Route> {
    final RoutingFragment fragment;

    RouteResultListener(RoutingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Route route) {
        fragment.route = route;
        if (route == null && fragment.hasActivity()) {
            fragment.showMessage(R.string.Die_Routinganfrage_lieferte_kein_Ergebnis_);
        }
        if (fragment.listener != null) {
            fragment.listener.onRouteChanged(route);
            fragment.listener.onBusyChanged(false);
        }
    }
}
