/*
 * Lets the user build a route on a map: each tap or selected POI becomes a lettered, draggable
 * waypoint marker, and dragging or removing a marker edits the matching waypoint. Every change is
 * handed to a new RouteUpdateTask as an integer action plus arguments. The task changes the shared
 * route, computes the legs, and redraws the markers and polylines kept in this fragment's fields.
 * The host activity must implement both WaylistListener and RouteListener, and RouteListener
 * supplies the map host and receives the route callbacks. The map itself is a MapFragment added
 * into this fragment's layout container.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Tour;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.image.DisplayUtil;
import de.mirorix.location.LocationUtils;
import de.mirorix.util.Logger;
import de.mirorix.maps.MapHost;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.routing.RoutingContainer;
import de.mirorix.routing.RoutingContainerFactory;
import de.mirorix.routing.WaylistListener;
import de.mirorix.views.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteMapFragment extends BaseFragment implements MarkerMapListener {

    /**
     * The most recently started task; startRouteTask replaces it and onDestroyView cancels it
     * while it is running.
     */
    private RouteUpdateTask routeTask;
    ProgressBar progressBar;
    RouteListener listener;
    Polyline routePolyline;
    List<Polyline> polylines;
    /**
     * Markers currently on the map, used as a set: every put in this code stores a null value, and
     * each marker's title letter links it to a waypoint index.
     */
    HashMap<Marker, Object> markers;
    Tour tour;
    RoutingContainer route;
    private WaylistListener waylistListener;

    /**
     * Turns a waypoint index into a marker title: 0 gives "A" and 2 gives "C".
     */
    static String indexToLetter(int i) {
        return Character.toString((char) ('A' + i));
    }

    // Maps a marker title such as "A" back to its waypoint index, -1 for blank titles
    static int letterToIndex(String s) {
        return "".equals(s) || s.charAt(0) == ' ' ? -1 : s.charAt(0) - 'A';
    }

    public static RouteMapFragment newInstance(Bundle extras) {
        RouteMapFragment fragment = new RouteMapFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        polylines = new ArrayList<>();
        markers = new HashMap<>();
        // Without a tour, route stays null, so startRouteTask starts no task and addWaypoint and
        // resetRoute do nothing.
        tour = getArguments().getParcelable("tour");
        if (tour != null) {
            route = RoutingContainerFactory.create(tour.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.progress_fragment_holder, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        // Only on first creation. After a state restore the fragment manager already holds the
        // MapFragment, so adding it again would stack a second map.
        if (savedInstanceState == null) {
            Bundle extras = new Bundle();
            if (getArguments() != null && getArguments().containsKey("tour")) {
                Tour tour = getArguments().getParcelable("tour");
                if (tour != null) {
                    extras.putParcelable("category", tour.getCategory());
                }
            }
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.progress_fragment_container, MapFragment.newInstance(extras), MapFragment.class.getName());
            ft.commit();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts fail fast with a ClassCastException naming the context, so a host missing
        // either interface is caught at attach time rather than on first use.
        try {
            waylistListener = (WaylistListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IWaylistListener");
        }
        try {
            listener = (RouteListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IMarkerActionListener");
        }
    }

    @Override
    public void onDetach() {
        // Clearing listener makes getMapHost return null and isMapReady return false, so a pending
        // RouteTaskStarter keeps retrying instead of reaching a detached host.
        waylistListener = null;
        listener = null;
        super.onDetach();
    }

    private boolean isTaskRunning() {
        return routeTask != null && routeTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    private void startRouteTask(Object... params) {
        // A previous task is cancelled only if its status is RUNNING, and the new task then
        // replaces it; params[0] is the action code that RouteUpdateTask.computeRoute reads.
        if (isTaskRunning()) {
            routeTask.cancel(false);
        }
        if (route != null) {
            routeTask = new RouteUpdateTask(this);
            routeTask.executeDelayed(params);
        }
    }

    void setMarkersDraggable(boolean draggable) {
        for (Marker marker : markers.keySet()) {
            if (marker != null) {
                marker.setDraggable(draggable);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarHelper.setup(getBaseActivity());
        if (listener != null) {
            listener.register(this);
        }
        // Redraws the markers and missing legs for the current route on every resume;
        // executeDelayed holds the task back until the map is ready.
        startRouteTask(1);
    }

    @Override
    public void onDestroyView() {
        // Markers and polylines are objects on the map rather than on this view, so they are
        // removed explicitly before the view goes away.
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();

        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();

        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        if (isTaskRunning()) {
            routeTask.cancel(false);
        }

        Logger.debug(getClass(), "onDestroyView() removed markers and polylines");
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh_discard_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Show Discard-menu item only, when route is available
        MenuItem mi = menu.findItem(R.id.discard_menu_parent_item);
        if (mi != null) {
            // Discard needs at least one waypoint and refresh at least two, because a single
            // waypoint gets no leg even on a round trip.
            mi.setVisible(route != null && route.size() > 0);
        }
        // Show Refresh-menu item only, when route is available
        mi = menu.findItem(R.id.refresh_menu_item);
        if (mi != null) {
            mi.setVisible(route != null && route.size() > 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.refresh_menu_item:
                if (waylistListener != null) {
                    waylistListener.onWaylistUpdated();
                }
                handled = true;
                break;
            case R.id.discard_menu_item:
                if (waylistListener != null) {
                    waylistListener.requestDeleteWaypoints();
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void removeLastWaypoint() {
        // Runs action 4, which clears the route's legs; for that action RouteUpdateTask removes
        // every marker and adds none back.
        if (route != null && route.size() > 0) {
            ActivityResultHelper.reset(getActivity());
        }

        startRouteTask(4);
    }

    /**
     * Computes the route again: action 4 drops its legs and markers, then action 1 draws the
     * markers and the route with its legs computed anew.
     */
    public void refreshRoute() {
        removeLastWaypoint();
        startRouteTask(1);
    }

    public void resetRoute() {
        if (route != null) {
            if (route.size() > 1) {
                // The waypoint list will be changed
                ActivityResultHelper.reset(getActivity());
            }
            route.reset();

            startRouteTask(1);
        }
    }

    private void addWaypoint(LatLng point, String name) {
        Location location = LocationUtils.toLocation(point);
        if (route != null) {
            // The title comes from the size before the add: with A and B present the new waypoint
            // is "C", and its index 2 is not below size 2, so the task appends it.
            final String title = indexToLetter(route.size());

            if (getMapHost() != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                markerOptions.draggable(true);
                markerOptions.title(title);
                markerOptions.icon(DisplayUtil.createIcon(title));

                // The marker appears at once, before geocoding; the task later matches it by this
                // title and sets its snippet and position.
                Marker marker = getMapHost().addMarker(markerOptions);
                markers.put(marker, null);
            }

            ActivityResultHelper.reset(getActivity());

            // Action 2 with a name argument: a null name from a map tap makes the task geocode the
            // location, while a POI title is used directly as the address name.
            startRouteTask(2, title, location, name);
        }
    }

    @Override
    public void onPoiSelected(TourOrPoi poi) {
        addWaypoint(poi.asLatLng(), poi.getTitle());
    }

    @Override
    public void onMapClick(LatLng point) {
        addWaypoint(point, null);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        ActivityResultHelper.reset(getActivity());

        Location location = LocationUtils.toLocation(marker.getPosition());

        // No name argument is passed, so the moved waypoint is always geocoded; the title letter
        // selects which waypoint to replace.
        startRouteTask(2, marker.getTitle(), location);
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        // A marker titled "B" removes waypoint 1; a blank title gives -1 and starts nothing.
        int itemPosition = letterToIndex(marker.getTitle());
        if (itemPosition > -1) {
            ActivityResultHelper.reset(getActivity());
            startRouteTask(3, itemPosition);
        }
    }

    final MapHost getMapHost() {
        // Null whenever the fragment is detached, because onDetach clears listener.
        return listener != null ? listener.getMapHost() : null;
    }

    final boolean isMapReady() {
        return listener != null && listener.isMapReady();
    }

    @Override
    public boolean isBusy() {
        // True only while the current task's status is RUNNING.
        return isTaskRunning();
    }
}
