/*
 * Builds the map marker for one labelled route address. doInBackground takes the first argument
 * and reverse-geocodes its position only when the address asks for an update. It then fills
 * MarkerOptions with the position, the label as title and icon, and a snippet made by the
 * fragment's formatter. onPostExecute hands the marker to the callback, which release clears.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.location.Address;

import com.c.b.TaskResultCallback;
import com.google.android.gms.maps.model.MarkerOptions;

import de.mirorix.geocoding.CompositeReverseGeocoder;
import de.mirorix.image.DisplayUtil;
import de.mirorix.location.LocationUtils;
import de.mirorix.maps.LabeledAddress;
import de.mirorix.maps.RouteMarker;
import de.mirorix.objects.RoutingAddress;

/**
 * Makes the map marker of a start or end address. An address that needs it is first resolved from
 * its position; if that fails, the marker keeps the address as it was.
 */
class AddressMarkerTask extends com.c.b.BackgroundTask<LabeledAddress, Void, RouteMarker> {
    final RoutingFragment fragment;
    private final CompositeReverseGeocoder geocoder;
    /**
     * Not final, because release sets it to null to drop a result that is no longer wanted.
     */
    private TaskResultCallback<RouteMarker> callback;

    AddressMarkerTask(RoutingFragment fragment, Context context, TaskResultCallback<RouteMarker> callback) {
        this.fragment = fragment;
        this.geocoder = new CompositeReverseGeocoder(context);
        this.callback = callback;
    }

    /**
     * The result is no longer wanted.
     */
    void release() {
        callback = null;
        cancel(false);
    }

    @Override
    protected RouteMarker doInBackground(LabeledAddress... addresses) {
        // Only the first argument is used and any others are ignored; calling it with no argument
        // throws ArrayIndexOutOfBoundsException.
        LabeledAddress labeled = addresses[0];
        RoutingAddress address = labeled.getAddress();
        if (address.needsUpdate()) {
            Address resolved = geocoder.geocode(LocationUtils.toLocation(address));
            if (resolved != null) {
                // The address is replaced only by a non-null result, so a failed lookup falls
                // through with the stored address.
                address = RoutingAddress.convertAddress(resolved);
            }
        }
        MarkerOptions options = new MarkerOptions()
                .position(LocationUtils.toLatLng(address))
                .title(labeled.getLabel())
                .snippet(fragment.createHelper().addressFormatter().formatAddress(address))
                .icon(DisplayUtil.createIcon(labeled.getLabel()));
        return new RouteMarker(options);
    }

    @Override
    protected void onPostExecute(RouteMarker marker) {
        if (callback != null) {
            callback.onResult(marker);
        }
    }
}
