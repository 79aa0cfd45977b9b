package de.mirorix.routing;

import de.mirorix.api.ApiClient;
import de.mirorix.application.MyApplication;
import de.mirorix.bundles.Tour;
import de.mirorix.bundles.WayOptions;

import java.util.Locale;

/**
 * Computes one leg of a tour's route on the content server, with the tour's speed, way type and
 * route type.
 */
public final class RouteCalculator {

    private RouteCalculator() {
    }

    /**
     * Null when the server gives no route, e.g. while offline.
     */
    public static RoutingResult calculate(Tour tour, RoutingSegment segment) {
        WayOptions options = tour.getWayOptions();
        String url = String.format(Locale.US, "route?from=%f,%f&to=%f,%f&speed=%.1f&waytype=%s&type=%s",
                segment.getFrom().getLatitude(), segment.getFrom().getLongitude(),
                segment.getTo().getLatitude(), segment.getTo().getLongitude(),
                options.getSpeed(), options.getRoutingMode().getApiName(), tour.getRouteType().name());
        ApiClient api = ApiClient.getInstance(MyApplication.getAppContext());
        RoutingResult result = api.parseStream(api.openStream(url), RoutingResult.class);
        if (result != null) {
            result.setComputed(segment, options);
        }
        return result;
    }
}
