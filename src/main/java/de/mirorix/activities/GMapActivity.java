package de.mirorix.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.PolylineOptions;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Tour;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.detaillist.RouteListener;
import de.mirorix.detaillist.RouteMapFragment;
import de.mirorix.detaillist.RoutingMarkerFragment;
import de.mirorix.detaillist.SaveOfflineMapFragment;
import de.mirorix.format.RouteFormatter;
import de.mirorix.framework.ActionEvent;
import de.mirorix.maps.MapHost;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.routing.RoutingContainer;
import de.mirorix.routing.WaylistListener;
import de.mirorix.routing.WaypointMapSource;
import de.mirorix.util.ScreenHelper;

/**
 * The full-screen map. By the extras it edits a route ("ROUTING_MODE" with "tour"), picks a point
 * ("MAPMODE_LOCATION_SELECTION" with an optional "mapLocation"), or shows the map with its
 * content panel and the offline saving of map areas. All extras are passed on to the fragment,
 * which reads the rest (e.g. "hide_content_panel", "map_layer_names", "qrCodeContent"). While a
 * route is edited, the subtitle shows its length and time.
 */
public class GMapActivity extends BaseActivity implements RouteListener, WaylistListener {

    private static final int REQUEST_DELETE_WAYPOINTS = 5;

    private RouteMapFragment routeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The base map of the offline-saving mode goes here, below the mode's own views.
        FrameLayout baseMapContainer = new FrameLayout(this);
        baseMapContainer.setId(R.id.baseMapFragmentContainer);
        root.addView(baseMapContainer, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);

        setTitle(IntentExtras.getTitle(this, R.string.Karte));

        if (getIntent().getBooleanExtra("orientation_portrait", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // As on the details screen the lock ends after 5 s.
            ScreenHelper.resetOrientationDelayed(this, 5000L);
        }

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            Fragment fragment;
            if (extras.getBoolean("ROUTING_MODE", false)) {
                fragment = RouteMapFragment.newInstance(extras);
            } else if (extras.getBoolean("MAPMODE_LOCATION_SELECTION", false)) {
                fragment = RoutingMarkerFragment.newInstance(extras);
            } else {
                fragment = SaveOfflineMapFragment.newInstance(extras);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * The route fragment gets the taps on its map.
     */
    @Override
    public void register(RouteMapFragment fragment) {
        routeFragment = fragment;
        MapFragment map = getRouteMap();
        if (map != null) {
            map.setMarkerMapListener(fragment);
        }
    }

    @Override
    public MapHost getMapHost() {
        MapFragment map = getRouteMap();
        return map != null && map.getMapHost().isReady() ? map.getMapHost() : null;
    }

    @Override
    public boolean isMapReady() {
        return getMapHost() != null;
    }

    /**
     * The fragment draws the line itself.
     */
    @Override
    public void onRoutePolylineAdded(Tour tour, PolylineOptions polyline) {
    }

    @Override
    public void onRouteCleared(Tour tour) {
    }

    @Override
    public void onRouteChanged(RoutingContainer route) {
        setSubtitle(route.hasRoute() ? RouteFormatter.create(this).formatNextStep(new WaypointMapSource(route)) : null);
    }

    @Override
    public void requestDeleteWaypoints() {
        showCustomDialog(REQUEST_DELETE_WAYPOINTS, R.string.Wegpunkte_loeschen, R.string.Sollen_die_Wegpunkte_wirklich_geloescht_werden_, R.string.Ja, R.string.Nein, true);
    }

    /**
     * Computes the route again and draws it.
     */
    @Override
    public void onWaylistUpdated() {
        if (routeFragment != null) {
            routeFragment.refreshRoute();
        }
    }

    @Override
    public void editWaypoint(int position, Tour tour) {
        Intent intent = new Intent(this, TourPlanningSubActivity.class);
        intent.putExtra("tour", tour);
        intent.putExtra("ROUTING_LISTPOSITION", position);
        startActivity(intent);
    }

    @Override
    public boolean onDialogResult(int requestCode, ActionEvent event, Intent intent) {
        if (requestCode == REQUEST_DELETE_WAYPOINTS) {
            if (event == ActionEvent.POSITIVE && routeFragment != null) {
                routeFragment.resetRoute();
            }
            return true;
        }
        return super.onDialogResult(requestCode, event, intent);
    }

    private MapFragment getRouteMap() {
        return (MapFragment) getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName());
    }
}
