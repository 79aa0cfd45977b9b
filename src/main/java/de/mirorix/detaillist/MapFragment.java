package de.mirorix.detaillist;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.mirorix.activities.BaseActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.geo.MapObject;
import de.mirorix.location.LocationTracker;
import de.mirorix.map.MapController;
import de.mirorix.maps.MapHost;
import de.mirorix.maps.MapLayer;
import de.mirorix.maps.MapManager;
import de.mirorix.maps.MapZoomTarget;
import de.mirorix.maps.QrCodeContent;
import de.mirorix.objects.Category;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.Region;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;
import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.views.SlidingDrawer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A map with markers (getMapController) and, unless the "hide_content_panel" argument is set, the
 * panel to choose the categories whose POIs are shown. On the details screen it also shows the
 * object with its line, on a list screen the list's objects; a "qrCodeContent" argument with a
 * position centres the map there, a "map_camera_position" argument puts the camera there, and
 * "map_layer_names" gives the layers shown while the fragment's view stands.
 */
public class MapFragment extends DetailedTourOrPoiFragment implements OnMapReadyCallback, TourListCallback,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener {

    private static final float QR_ZOOM = 16.0F;

    private final MapHost mapHost = new MapHost();
    private MapController mapController;
    private MapView mapView;
    private GoogleMap map;
    private DetailedTourOrPoi detail;
    private Polyline detailLine;
    private MapZoomTarget pendingZoom;
    private MarkerMapListener markerMapListener;
    private Set<MapLayer> formerLayers;
    private final List<MapReadyCallback> readyCallbacks = new ArrayList<>();

    public static MapFragment newInstance(Bundle args) {
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapController = new MapController(getActivity());
        // A details tab made after the object was loaded gets no call from the loader: it takes
        // the object from the screen and, once the map is ready, draws and frames it.
        if (getActivity() instanceof DetailsTabActivity && ((DetailsTabActivity) getActivity()).getDetailedObject() != null) {
            detail = ((DetailsTabActivity) getActivity()).getDetailedObject();
            pendingZoom = new MapZoomTarget(detail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.map_fragment, container, false);
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
        ((FrameLayout) root.findViewById(R.id.map_view_container)).addView(mapView, new FrameLayout.LayoutParams(-1, -1));
        mapView.getMapAsync(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel stays in the child fragments when the fragment is recreated.
        if (savedInstanceState == null && showsContentPanel()) {
            CategoryPanelFragment.show(this, false);
        }
    }

    protected boolean showsContentPanel() {
        return getArguments() == null || !getArguments().getBoolean("hide_content_panel", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        mapView = null;
        // A new view brings a new map.
        map = null;
        detailLine = null;
        mapHost.setMap(null);
        mapController.setMap(null);
        if (formerLayers != null) {
            MapManager.getInstance().setActiveLayers(formerLayers);
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnInfoWindowClickListener(this);
        map.setOnMapClickListener(this);
        map.setOnMarkerDragListener(this);
        String[] layerNames = getArguments() != null ? getArguments().getStringArray("map_layer_names") : null;
        if (layerNames != null) {
            formerLayers = MapManager.getInstance().getActiveLayers();
            Set<MapLayer> layers = EnumSet.noneOf(MapLayer.class);
            for (String name : layerNames) {
                layers.add(MapLayer.valueOf(name));
            }
            MapManager.getInstance().setActiveLayers(layers);
        }
        mapHost.setMap(googleMap);
        mapController.setMap(googleMap);
        showDetail();
        CameraPosition camera = getArguments() != null ? (CameraPosition) getArguments().getParcelable("map_camera_position") : null;
        boolean positioned = detail != null || pendingZoom != null || camera != null;
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom));
        }
        if (pendingZoom != null) {
            zoomTo(pendingZoom);
            pendingZoom = null;
        }
        String qrCode = getArguments() != null ? getArguments().getString("qrCodeContent") : null;
        if (qrCode != null && new QrCodeContent(qrCode).hasPosition()) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new QrCodeContent(qrCode).getLatLng(), QR_ZOOM));
        } else if (!positioned) {
            showHome();
        }
        for (MapReadyCallback callback : readyCallbacks) {
            callback.onMapReady(mapHost);
        }
        readyCallbacks.clear();
    }

    /**
     * Without a position handed in, the map opens at the user's last position, else over the
     * first region of the region tree that the start refresh stored (no request on this thread).
     */
    private void showHome() {
        Location here = LocationTracker.getInstance().getLocation();
        List<Region> regions = here == null ? ApiClient.getInstance(getActivity()).getRegionApi().getStoredRegionTree() : null;
        List<Location> box = regions != null && !regions.isEmpty() ? BoundingBoxUtils.toLocations(regions.get(0).getBbox()) : null;
        if (here != null) {
            mapHost.moveCamera(new LatLng(here.getLatitude(), here.getLongitude()));
        } else if (box != null && box.size() > 1) {
            mapHost.zoomToBounds(box.get(0).getLatitude(), box.get(0).getLongitude(), box.get(1).getLatitude(), box.get(1).getLongitude());
        }
    }

    /**
     * From now on the listener gets the taps on the map, the dragged markers and the chosen POIs
     * instead of the details opening.
     */
    public void setMarkerMapListener(MarkerMapListener listener) {
        markerMapListener = listener;
    }

    /**
     * Runs the callback once the map is ready, at once if it is.
     */
    public void whenMapReady(MapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(mapHost);
        } else {
            readyCallbacks.add(callback);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        if (markerMapListener != null && !markerMapListener.isBusy()) {
            markerMapListener.onMapClick(point);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (markerMapListener != null) {
            markerMapListener.onMarkerDragEnd(marker);
        }
    }

    /**
     * A tap on a marker's info window runs the action its object offers, e.g. opening details.
     * With a marker listener, a POI is handed to it instead, and a marker the listener placed is
     * removed.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        MapObject object = mapController.findObject(marker);
        if (markerMapListener != null) {
            if (object instanceof TourOrPoi) {
                markerMapListener.onPoiSelected((TourOrPoi) object);
            } else if (object == null) {
                marker.remove();
                markerMapListener.onMarkerRemoved(marker);
            }
        } else if (object != null && getActivity() instanceof BaseActivity) {
            object.getInfoWindowOption((BaseActivity) getActivity(), marker).getAction().run();
        }
    }

    public MapHost getMapHost() {
        return mapHost;
    }

    public MapController getMapController() {
        return mapController;
    }

    /**
     * Moves the camera to show the target; before the map is ready the move waits for it.
     */
    public void zoomTo(MapZoomTarget target) {
        if (map == null) {
            pendingZoom = target;
            return;
        }
        CameraUpdate update = target.toCameraUpdate(DisplayConfigProvider.dpToPx(getActivity(), 40.0F));
        if (update != null) {
            map.moveCamera(update);
        }
    }

    /**
     * The height in px the content panel's handle covers at the bottom of the map; 0 without a
     * panel.
     */
    public int getBottomInset() {
        View drawer = getView() != null ? getView().findViewById(R.id.map_content_panel_drawer) : null;
        if (drawer instanceof SlidingDrawer && drawer.getVisibility() == View.VISIBLE) {
            return ((SlidingDrawer) drawer).getHandle().getHeight();
        }
        return 0;
    }

    /**
     * While a map area is chosen for saving, the content panel is hidden.
     */
    public void onSavingStarted() {
        setPanelVisible(false);
    }

    public void onSavingEnded() {
        setPanelVisible(true);
    }

    private void setPanelVisible(boolean visible) {
        View panel = getView() != null ? getView().findViewById(R.id.map_content_panel_drawer) : null;
        // Shown again only if a panel was shown before.
        if (panel != null && getChildFragmentManager().findFragmentById(R.id.map_content_panel_fragment_container) != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTourOrPoi(DetailedTourOrPoi tourOrPoi) {
        setDetail(tourOrPoi);
    }

    /**
     * The list screen hands over its whole content each time; the map then fits it.
     */
    @Override
    public void addItems(Collection<TourOrPoi> toursAndPois) {
        mapController.setAutoZoom(true);
        mapController.clear();
        mapController.addMarkers(toursAndPois);
        mapController.updateMap(false);
    }

    @Override
    public void replaceItems(Collection<TourOrPoi> oldItems, Collection<TourOrPoi> items) {
        addItems(items);
    }

    @Override
    public void removeItems(Collection<TourOrPoi> items) {
    }

    @Override
    public void addItemsBefore(Collection<TourOrPoi> items, TourOrPoi oldItem) {
    }

    @Override
    public void swapItems(Collection<TourOrPoi> oldItems, Collection<TourOrPoi> items) {
    }

    @Override
    public void showCategories(List<Category> categories, TreeType type) {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void refreshItems() {
    }

    private void setDetail(DetailedTourOrPoi tourOrPoi) {
        if (tourOrPoi == null) {
            return;
        }
        if (detail != null) {
            mapController.removeMarkers(Collections.singleton(detail));
        }
        detail = tourOrPoi;
        showDetail();
    }

    /**
     * Draws the object of the details screen: its marker and, for a tour, its line.
     */
    private void showDetail() {
        if (detail == null || map == null) {
            return;
        }
        mapController.addMarker(detail);
        mapController.updateMap(false);
        if (detailLine != null) {
            detailLine.remove();
            detailLine = null;
        }
        List<LatLng> points = new MapZoomTarget(detail).getPoints();
        if (points.size() > 1) {
            detailLine = map.addPolyline(new PolylineOptions().addAll(points)
                    .color(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                    .width(DisplayConfigProvider.dpToPx(getActivity(), 4.0F)));
        }
    }
}
