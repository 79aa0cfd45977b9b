/*
 * Runs one route edit for a RouteMapFragment in two phases. In the background, computeRoute
 * applies the action in params[0] to the fragment's route, computes any missing legs, builds
 * marker options, and returns the whole route as a decoded coordinate string. On completion,
 * updateMap replaces the fragment's markers and polylines with those results, notifies the
 * fragment's listener and moves the camera. The two phases share state through the fields
 * markerOptions, action, itemPosition and the bounding box. A failed geocode or leg cancels the
 * task, and onCancelled then shows an error toast. Callers start the task with executeDelayed,
 * which waits for a ready map through RouteTaskStarter.
 */
package de.mirorix.detaillist;

import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.c.b.BackgroundTask;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.geocoding.CompositeReverseGeocoder;
import de.mirorix.image.DisplayUtil;
import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.location.LocationUtils;
import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;
import de.mirorix.maps.PolylineBuilder;
import de.mirorix.routing.RouteCalculator;
import de.mirorix.routing.RouteType;
import de.mirorix.routing.RoutingResult;
import de.mirorix.routing.WaypointMapSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class RouteUpdateTask extends BackgroundTask {
    final RouteMapFragment fragment;
    /**
     * Built from the fragment's activity in the constructor, so the fragment must be attached when
     * a task is created.
     */
    private final CompositeReverseGeocoder geocoder;
    /**
     * Filled by computeRoute for actions 1 and 3, then added to the map and cleared by updateMap;
     * actions 2 and 4 leave it empty.
     */
    private List<MarkerOptions> markerOptions;
    private int action;
    /**
     * Starting bounds that typical coordinates replace on the first comparison: a point at
     * latitude 49.2 sets both minLat and maxLat to 49.2. Action 1 first overwrites them with the
     * stored route's bounds.
     */
    private double minLat = 81d;
    private double maxLat = -81d;
    private double minLng = 181d;
    private double maxLng = -181d;
    /**
     * The waypoint index for action 2; it stays -1 for the other actions.
     */
    private int itemPosition = -1;

    @Override
    protected Object doInBackground(Object[] params) {
        return computeRoute(params);
    }

    @Override
    protected void onPostExecute(Object param) {
        // The background result is the decoded route string or null, and null sends updateMap into
        // the route-cleared branch.
        updateMap((String) param);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // For action 1, computeRoute publishes the stored route's polyline this way.
        drawPolyline((PolylineOptions[]) values);
    }

    public RouteUpdateTask(RouteMapFragment fragment) {
        this.fragment = fragment;
        geocoder = new CompositeReverseGeocoder(fragment.getActivity());
    }

    public void executeDelayed(Object... params) {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread. A delay of 0 still defers the start to a later
        // turn of that loop.
        Handler mHandler = new Handler();

        RouteTaskStarter starterTask = new RouteTaskStarter(this, mHandler, params);
        mHandler.postDelayed(starterTask, 0);
    }

    @Override
    protected void onPreExecute() {
        // Markers stay undraggable while the route changes, so a drag cannot edit waypoints in the
        // middle of a computation.
        fragment.progressBar.setVisibility(ProgressBar.VISIBLE);

        fragment.setMarkersDraggable(false);
    }

    protected String computeRoute(Object[] params) {
        RoutingResult result;
        String polylineSplit;
        markerOptions = new ArrayList<>();

        // params[0]: 1 = redraw, 2 = add or move a waypoint, 3 = remove a waypoint, 4 = clear legs
        action = (int) params[0];
        switch (action) {
            case 1:
                if (fragment.route.getRoute() != null) {
                    // Action 1 first shows the route already stored in the container and seeds the
                    // bounds from it, before any missing legs are computed.
                    polylineSplit = BoundingBoxUtils.decode(fragment.route.getRoute().getEncodedPolylineString());

                    PolylineBuilder polylineBuilder = new PolylineBuilder(fragment.getContext());
                    PolylineOptions polylineOptions = polylineBuilder.build(polylineSplit, true);
                    LatLngBounds bounds = polylineBuilder.getBounds();
                    minLat = bounds.southwest.latitude;
                    minLng = bounds.southwest.longitude;
                    maxLat = bounds.northeast.latitude;
                    maxLng = bounds.northeast.longitude;

                    publishProgress(new PolylineOptions[]{polylineOptions});
                }
                if (fragment.route.size() > 0) {
                    // Marker options are rebuilt for every waypoint and lettered by index, but
                    // only when a map host exists.
                    if (fragment.getMapHost() != null) {
                        for (int i = 0; i < fragment.route.size(); i++) {
                            Address address = fragment.route.getAddress(i);
                            String title = RouteMapFragment.indexToLetter(i);

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.title(title);
                            markerOptions.snippet(fragment.createHelper().addressFormatter().formatAddress(address));
                            markerOptions.draggable(true);
                            markerOptions.position(LocationUtils.toLatLng(address));
                            markerOptions.icon(DisplayUtil.createIcon(title));

                            this.markerOptions.add(markerOptions);
                        }
                    }

                    for (int i = 0; i < fragment.route.size(); i++) {
                        // A leg is computed only where its result is missing, for every waypoint
                        // except the last, and for the last as well on a round trip with at least
                        // two waypoints. With three waypoints that gives legs 0 and 1, or legs 0,
                        // 1 and 2 on a round trip. A failed leg cancels the task, but this loop
                        // goes on with the remaining legs.
                        if (fragment.route.getResult(i) == null && (i < fragment.route.size() - 1 || (fragment.tour.isRoundTrip() && fragment.route.size() > 1))) {
                            result = RouteCalculator.calculate(fragment.tour, fragment.route.getWaypoint(i));
                            if (result != null) {
                                ActivityResultHelper.reset(fragment.getActivity());
                                fragment.route.setResult(i, result);
                            } else {
                                this.cancel(false);
                            }
                        }
                    }
                }

                break;
            case 2:
                Address address;
                // params[1] is the marker title, params[2] the location, and an optional params[3]
                // is a name string.
                itemPosition = RouteMapFragment.letterToIndex((String) params[1]);
                Location location = (Location) params[2];

                if (params.length > 3 && params[3] instanceof String) {
                    // If available, we take the name as title of the address.
                    // This circumvents a geocoding attempt, which could fail...
                    String name = (String) params[3];
                    address = new Address(Locale.getDefault());
                    address.setLatitude(location.getLatitude());
                    address.setLongitude(location.getLongitude());
                    address.setFeatureName(name);
                } else {
                    try {
                        // If no precomputed address is available, we geocode the location.
                        // This is the normal case, when the waypoint has been set by selecting
                        // a point on the map.
                        address = geocoder.geocode(location);
                        if (address == null) {
                            throw new Exception("Empty result from geocorder");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.cancel(false);
                        // Leaving the switch here skips the address update, so a failed geocode
                        // leaves the waypoint list unchanged.
                        break;
                    }
                }

                // A title inside the list edits that waypoint; for example, a dragged "B" replaces
                // index 1. A title at or past the end appends, as for a newly tapped point.
                if (itemPosition >= 0 && itemPosition < fragment.route.size()) {
                    fragment.route.setAddress(itemPosition, address);
                } else {
                    fragment.route.addAddress(address);
                }

                // Uses the same leg rule as action 1, but this loop stops at the first failed leg.
                for (int i = 0; i < fragment.route.size() && !this.isCancelled(); i++) {
                    if (i < fragment.route.size() - 1 || (fragment.tour.isRoundTrip() && fragment.route.size() > 1)) {
                        if (fragment.route.getResult(i) == null) {
                            result = RouteCalculator.calculate(fragment.tour, fragment.route.getWaypoint(i));
                            if (result != null) {
                                fragment.route.setResult(i, result);
                            } else {
                                this.cancel(false);
                            }
                        }
                    }
                }

                break;
            case 3:
                int toRemove = (Integer) params[1];
                // Removing shifts later waypoints down, so the markers are rebuilt and relettered:
                // removing B from A, B, C turns the old C into B.
                fragment.route.removeAddress(toRemove);

                if (fragment.getMapHost() != null) {
                    for (int i = 0; i < fragment.route.size(); i++) {
                        Address addressToMark = fragment.route.getAddress(i);
                        String letter = RouteMapFragment.indexToLetter(i);

                        MarkerOptions options = new MarkerOptions();
                        options.title(letter);
                        options.snippet(fragment.createHelper().addressFormatter().formatAddress(addressToMark));
                        options.draggable(true);
                        options.position(LocationUtils.toLatLng(addressToMark));
                        options.icon(DisplayUtil.createIcon(letter));

                        markerOptions.add(options);
                    }
                }

                for (int i = 0; i < fragment.route.size() && !this.isCancelled(); i++) {
                    if (i < fragment.route.size() - 1 || (fragment.tour.isRoundTrip() && fragment.route.size() > 1)) {
                        if (fragment.route.getResult(i) == null) {
                            result = RouteCalculator.calculate(fragment.tour, fragment.route.getWaypoint(i));
                            if (result != null) {
                                fragment.route.setResult(i, result);
                            } else {
                                this.cancel(false);
                            }
                        }
                    }
                }
                break;
            case 4:
                // No marker options are built, so updateMap removes every marker and adds none
                // back.
                fragment.route.clearLegs();
                break;
        }

        String polyline = null;
        // A cancelled task or a route without a route line returns null, and an empty decoded
        // string is also turned into null.
        if (!this.isCancelled() && fragment.route.hasRoute()) {
            WaypointMapSource wms = new WaypointMapSource(fragment.route);
            polyline = BoundingBoxUtils.decode(wms.getEncodedPolyline());
            if (!(polyline.length() > 0)) {
                polyline = null;
            }
        }

        return polyline;
    }

    protected void drawPolyline(PolylineOptions... param) {
        // Kept in routePolyline so that the fragment can remove it in onDestroyView.
        fragment.routePolyline = fragment.getMapHost().addPolyline(param[0]);
    }

    protected void updateMap(String param) {
        // Dragging is turned back on before the cancellation check, so markers become draggable
        // again whether or not the task was cancelled.
        fragment.setMarkersDraggable(true);

        if (this.isCancelled()) {
            this.onCancelled();
        } else {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Invalidate menu so it's updated according to the result of the current routing
                activity.supportInvalidateOptionsMenu();
            }

            fragment.progressBar.setVisibility(ProgressBar.INVISIBLE);

            if (fragment.getMapHost() != null) {
                switch (action) {
                    case 0:
                        break;
                    case 2:
                        Address address = null;
                        // An index past the end of the list leaves address null, so only markers
                        // with blank titles are handled below.
                        if (itemPosition > -1 && fragment.route.size() > itemPosition) {
                            address = fragment.route.getAddress(itemPosition);
                        } else {
                            Logger.debug(getClass(),
                                    "asked for itemPosition " + itemPosition + ", but only " + fragment.route.size() + " items are available");
                        }

                        String title = RouteMapFragment.indexToLetter(itemPosition);

                        // Update snippet and position of the marker for this position,
                        // remove markers without a letter title
                        for (Iterator<Marker> it = fragment.markers.keySet().iterator(); it.hasNext(); ) {
                            Marker marker = it.next();
                            // The marker that addWaypoint placed at once is found by its letter
                            // and gets the stored address as its snippet and position.
                            if (marker.getTitle().equals(title) && address != null) {
                                marker.setSnippet(fragment.createHelper().addressFormatter().formatAddress(address));
                                marker.setPosition(LocationUtils.toLatLng(address));
                            }
                            // Blank titles are the ones for which letterToIndex returns -1. Such
                            // markers are taken off the map and removed from the set through the
                            // iterator, which keeps the loop valid.
                            if (marker.getTitle().equals("") || marker.getTitle().startsWith(" ")) {
                                marker.remove();
                                it.remove();
                            }
                        }

                        break;
                    case 1:
                    case 3:
                    case 4:
                        // These actions rebuild every marker, so the old ones are dropped before
                        // the new options are added below.
                        for (Marker marker : fragment.markers.keySet()) {
                            marker.remove();
                        }
                        fragment.markers.clear();
                        break;
                }

                if (markerOptions != null) {
                    for (MarkerOptions marker : markerOptions) {
                        Marker marker1 = fragment.getMapHost().addMarker(marker);
                        fragment.markers.put(marker1, null);
                    }
                    markerOptions.clear();
                }

                if (param != null) {
                    for (Polyline polyline : fragment.polylines) {
                        polyline.remove();
                    }
                    // The string holds space-separated "lng,lat" pairs with longitude first.
                    // Starting from the initial bounds, "7.0,49.2 7.1,49.3" gives the points
                    // (49.2, 7.0) and (49.3, 7.1) and sets latitudes 49.2 to 49.3.
                    String[] locationArray = param.split(" ");
                    // The line is 6 dp wide, converted to pixels, drawn at z-index 2 in red with
                    // alpha 200 of 255.
                    PolylineOptions poptions = new PolylineOptions().width(DisplayConfigProvider.dpToPx(MyApplication.getInstance(), 6f)).zIndex(2).color(Color.argb(200, 255, 50, 50));
                    double lat;
                    double lng;
                    for (String loc : locationArray) {
                        String position[] = loc.split(",");
                        lng = Double.valueOf(position[0]);
                        lat = Double.valueOf(position[1]);

                        minLat = (minLat > lat ? lat : minLat);
                        maxLat = (maxLat < lat ? lat : maxLat);
                        minLng = (minLng > lng ? lng : minLng);
                        maxLng = (maxLng < lng ? lng : maxLng);
                        poptions.add(new LatLng(lat, lng));
                    }

                    if (fragment.listener != null) {
                        // The listener receives the options before they are added to the map.
                        fragment.listener.onRoutePolylineAdded(fragment.tour, poptions);
                    }

                    fragment.polylines.add(fragment.getMapHost().addPolyline(poptions));

                    // After adding or moving one waypoint the camera centers on it without
                    // zooming. Other actions zoom to the whole route's bounds, but only while the
                    // activity is not finishing.
                    if (action == 2) {
                        if (itemPosition >= 0 && itemPosition < fragment.route.size()) {
                            Address address = fragment.route.getAddress(itemPosition);

                            LatLng position = LocationUtils.toLatLng(address);

                            fragment.getMapHost().centerOn(position, CameraMode.NONE);
                        }
                    } else if (activity != null && !activity.isFinishing()) {
                        fragment.getMapHost().zoomToBounds(minLat, minLng, maxLat, maxLng);
                    }
                } else {
                    for (Polyline polyline : fragment.polylines) {
                        polyline.remove();
                    }
                    if (fragment.listener != null) {
                        fragment.listener.onRouteCleared(fragment.tour);
                    }

                    // With no route line, a single remaining waypoint is brought into view.
                    if (fragment.markers.size() == 1) {
                        Marker marker = fragment.markers.keySet().iterator().next();
                        fragment.getMapHost().moveCamera(marker.getPosition());
                    }
                }
                if (fragment.listener != null) {
                    fragment.listener.onRouteChanged(fragment.route);
                }

            }
        }
    }

    @Override
    protected void onCancelled() {
        fragment.setMarkersDraggable(true);

        fragment.progressBar.setVisibility(ProgressBar.INVISIBLE);

        int errorText;
        // Eventuell wurde die AsyncTask wegen fehlender Netzwerkverbindung abgebrochen.
        if (!NetworkConfig.isOnline()) {
            errorText = R.string.Fehler__Bitte_ueberpruefen_Sie_Ihre_Internetverbindung_;
        } else if (fragment.tour.getRouteType() == RouteType.LiftsAndPists) {
            errorText = R.string.Das_Routing_ist_nur_innerhalb_des_Skigebiets_moeglich_;
        } else {
            errorText = R.string.Die_Routinganfrage_lieferte_kein_Ergebnis_;
        }

        if (fragment.getActivity() != null) {
            // Duration 1 is Toast.LENGTH_LONG, and no toast is shown once the fragment has lost
            // its activity.
            Toast.makeText(fragment.getActivity(), errorText, 1).show();
        }
    }
}
