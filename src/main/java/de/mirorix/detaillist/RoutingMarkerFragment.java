/*
 * Lets the user pick a location on a map held by a MapFragment tagged "markermap" and returns it
 * to the calling activity as a MapLocation extra. A map click, POI tap or marker drag yields a
 * RoutingAddress and starts a GeocodeAddressTask, which builds the marker, may write the
 * fragment's address and calls showMarker. The finish menu item shows only while an address is set
 * and, when chosen, sets the activity result and finishes. An address passed in the arguments is
 * geocoded in onCreate, and in onResume the map is centered on it once ready.
 */
package de.mirorix.detaillist;

import android.content.Intent;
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

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MapLocation;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.image.DisplayUtil;
import de.mirorix.maps.MapHost;
import de.mirorix.objects.RoutingAddress;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;

import java.util.Locale;

/**
 * Lets the user select a marker on a map and gives the resulting address back as mapLocation
 */
public class RoutingMarkerFragment extends BaseFragment implements MarkerMapListener {

    /**
     * The one marker on the map; showMarker removes it before adding another.
     */
    Marker marker;
    /**
     * The chosen location; null hides the finish item, and finishWithAddress returns it;
     * GeocodeAddressTask may overwrite it.
     */
    RoutingAddress address;
    /**
     * Shared with GeocodeAddressTask, which shows it during a lookup and hides it afterwards.
     */
    ProgressBar progressBar;
    /**
     * Only the latest task is kept, see geocodeAddress.
     */
    private GeocodeAddressTask geocodeTask;

    public static RoutingMarkerFragment newInstance(Bundle args) {
        RoutingMarkerFragment fragment = new RoutingMarkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A MapLocation argument preselects an address, which is geocoded straight away.
        if (getArguments() != null && getArguments().containsKey("mapLocation")) {
            MapLocation mapLocation = getArguments().getParcelable("mapLocation");
            if (mapLocation != null) {
                address = mapLocation.getRoutingAddress();
                geocodeAddress(address);
            }
        }
    }

    /**
     * Starts a new task to geocode an address
     * @param address the address that needs to get updated
     */
    private void geocodeAddress(RoutingAddress address) {
        // The previous task is cancelled before the new one is stored, so the field always refers
        // to the latest lookup.
        if (geocodeTask != null) {
            geocodeTask.cancel(false);
        }

        geocodeTask = new GeocodeAddressTask(this, getActivity());
        geocodeTask.a(new RoutingAddress[]{address});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.progress_fragment_holder, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // The map is added only on first creation; after recreation the fragment manager restores
        // the "markermap" fragment, which getMapFragment finds by tag.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("info_window_options", R.string.Als_Standort_verwenden);

            // The map goes into the activity's fragment manager, not this fragment's child
            // manager, which is why getMapFragment looks it up there.
            FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
            // create / add new map fragment
            t.add(R.id.progress_fragment_container, MapFragment.newInstance(args), "markermap")
                    .commit();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the activity holds the tagged map fragment; then map events come here and,
        // given an address, the map is centered on it when ready.
        MapFragment mapFragment = getMapFragment();
        if (mapFragment != null) {
            // take control over map events
            mapFragment.setMarkerMapListener(this);
            // center map on the address when ready
            if (address != null) {
                mapFragment.whenMapReady(new RoutingMapReadyCallback(this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (marker != null) {
            marker.remove();
        }
        Logger.debug(this.getClass(), "onDestroyView() removed marker");

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.finish_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem finishMenu = menu.findItem(R.id.finish_menu_item);
        if (finishMenu != null) {
            // Hidden while no location is chosen; GeocodeAddressTask refreshes the menu after a
            // lookup.
            finishMenu.setVisible(address != null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.finish_menu_item) {
            // send the result back to the calling activity
            finishWithAddress(address);
            return true;
        }
        return false;
    }

    /**
     * Create new marker in the map and initiate geocoding
     * @param latLng starting coordinates
     * @param featureName description or null
     */
    private void placeMarker(LatLng latLng, String featureName) {
        // The marker appears at once at the tapped position; the geocode task later replaces it
        // with one carrying the address snippet.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(true);
        markerOptions.title(getString(R.string.Standort));
        markerOptions.icon(DisplayUtil.getMarkerIcon("currentCondition"));
        showMarker(markerOptions);

        // create a new address for the position
        address = new RoutingAddress(Locale.getDefault());
        address.setLatitude(latLng.latitude);
        address.setLongitude(latLng.longitude);
        address.setFeatureName(featureName);
        // A POI title serves as the name and skips reverse geocoding; a plain map click passes
        // null and asks for a lookup.
        address.setNeedsUpdate(featureName == null);

        // the geocode task will update the marker with correct info
        geocodeAddress(address);
    }

    @Override
    public void onPoiSelected(TourOrPoi tourOrPoi) {
        placeMarker(tourOrPoi.asLatLng(), tourOrPoi.getTitle());
    }

    @Override
    public void onMapClick(LatLng latLng) {
        placeMarker(latLng, null);
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        // Clearing the address hides the finish item the next time the menu is prepared.
        address = null;
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // The dragged position is not stored in address here; GeocodeAddressTask writes it when
        // its lookup returns.
        RoutingAddress updated = new RoutingAddress(Locale.getDefault());
        updated.setLatitude(marker.getPosition().latitude);
        updated.setLongitude(marker.getPosition().longitude);
        updated.setNeedsUpdate(true);

        geocodeAddress(updated);
    }

    /**
     * finish the activity and return the mapLocation to the calling activity
     */
    private void finishWithAddress(RoutingAddress address) {
        // With no address the activity still finishes, but no result is set.
        if (address != null) {
            // set the result mapLocation
            Intent data = new Intent();
            data.putExtra("mapLocation", new MapLocation(address));
            ActivityResultHelper.setResult(getActivity(), data);
        }
        // go back to previous activity
        getActivity().finish();
    }

    /**
     * remove old marker if any exists and show the new one
     */
    void showMarker(MarkerOptions newMarker) {
        // The old marker is removed first, so null options or an unready map leave no marker at
        // all.
        if (marker != null) {
            marker.remove();
        }

        if (newMarker != null) {
            MapHost map = getMap();
            if (map != null && map.isReady()) {
                marker = map.addMarker(newMarker);
            }
        }
    }

    /**
     * tries to connect the map, will return null if it was not prepared
     */
    final MapHost getMap() {
        // Null when there is no activity, no map fragment under the tag, or no MapHost from it.
        MapFragment mapFragment = getMapFragment();
        MapHost map = null;
        if (mapFragment != null) {
            map = mapFragment.getMapHost();
        }
        return map;
    }

    private MapFragment getMapFragment() {
        MapFragment fragment = null;
        if (hasActivity()) {
            FragmentManager fm = getBaseActivity().getSupportFragmentManager();
            fragment = (MapFragment) fm.findFragmentByTag("markermap");
        }
        return fragment;
    }

    @Override
    public boolean isBusy() {
        // Only the latest geocode task counts toward busy.
        return (geocodeTask != null && geocodeTask.getStatus() == AsyncTask.Status.RUNNING);
    }
}
