/*
 * Builds the draggable location marker for a RoutingMarkerFragment, reverse-geocoding the position
 * first when the address is flagged as needing an update. doInBackground hands its parameters to
 * resolveAddress, which stores the marker options in a field and may replace the fragment's
 * address; applyResult and onCancelled read that field to show the marker. A failed or empty
 * lookup cancels the task, so applyResult falls into onCancelled: the marker still shows, but the
 * camera and menu are left alone. onPreExecute shows the fragment's progress bar and stops the
 * current marker from being dragged.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.model.MarkerOptions;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.geocoding.CompositeReverseGeocoder;
import de.mirorix.image.DisplayUtil;
import de.mirorix.maps.MapHost;
import de.mirorix.objects.RoutingAddress;
import de.mirorix.location.LocationUtils;

/**
 * Resolve the address of a marker position and pass back the full address object
 */
class GeocodeAddressTask extends com.c.b.BackgroundTask {

    final RoutingMarkerFragment fragment;
    /**
     * Written by resolveAddress and read in applyResult and onCancelled; stays null when the first
     * address passed in is null.
     */
    private MarkerOptions markerOptions;
    private CompositeReverseGeocoder geocoder;

    public GeocodeAddressTask(RoutingMarkerFragment fragment, Context c) {
        this.fragment = fragment;
        geocoder = new CompositeReverseGeocoder(c);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The parameters must form a RoutingAddress array; only its first element is used.
        return resolveAddress((RoutingAddress[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
        // Dragging is blocked while the lookup runs.
        if (fragment.marker != null) {
            fragment.marker.setDraggable(false);
        }
    }

    protected String resolveAddress(RoutingAddress... items) {
        String result = null;

        // An empty array throws here; a null first element leaves markerOptions null, so
        // showMarker only removes the old marker.
        RoutingAddress requested = items[0];
        if (requested != null) {
            markerOptions = new MarkerOptions();
            markerOptions.title(fragment.getString(R.string.Standort));
            markerOptions.draggable(true);
            markerOptions.icon(DisplayUtil.getMarkerIcon("currentCondition"));


            // RoutingMarkerFragment sets this flag for map clicks and drags; a tapped POI keeps
            // its own title and skips the lookup.
            if (requested.needsUpdate()) {
                RoutingAddress updated = reverseGeocode(requested);
                if (updated != null) {
                    // Replaced before the marker shows, so the finish item later returns the
                    // resolved address.
                    fragment.address = updated;
                    // fill the marker with information
                    markerOptions.snippet(fragment.createHelper().addressFormatter().formatAddress(updated));
                    markerOptions.position(LocationUtils.toLatLng(updated));
                }
            } else {
                markerOptions.snippet(fragment.createHelper().addressFormatter().formatAddress(requested));
                markerOptions.position(LocationUtils.toLatLng(requested));
            }
        }

        return result;
    }

    /**
     * uses the geocoder to resolve the marker position into a RoutingAddress
     * @param updated the address to resolve
     * @return the resolved address if successful, else the passed in object
     */
    private RoutingAddress reverseGeocode(RoutingAddress updated) {
        Location loc = LocationUtils.toLocation(updated);
        Address geocodeResult;
        try {
            geocodeResult = geocoder.geocode(loc);
            // A null result is turned into an exception so it takes the same path as a thrown one:
            // cancel the task and return the input unchanged.
            if (geocodeResult == null) {
                throw new Exception("Empty result from geocorder");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The cancel flag is what applyResult later checks to choose onCancelled.
            this.cancel(false);
            return updated;
        }

        return RoutingAddress.convertAddress(geocodeResult);
    }

    protected void applyResult(String result) {
        if (isCancelled()) {
            this.onCancelled();
        } else {
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }

            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Refreshing the menu lets onPrepareOptionsMenu show the finish item now that an
                // address may be set.
                activity.supportInvalidateOptionsMenu();
            }

            fragment.showMarker(markerOptions);

            if (markerOptions != null) {
                MapHost map = fragment.getMap();
                // The camera moves only on a ready map; on an unready map showMarker adds no
                // marker either.
                if (map != null && map.isReady()) {
                    map.moveCamera(markerOptions.getPosition(), CameraMode.NONE);
                }
            }
        }
    }

    @Override
    public void onCancelled() {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }

        fragment.showMarker(markerOptions);
    }
}
