package de.mirorix.detaillist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Tour;
import de.mirorix.geocoding.GeocodingTask;
import de.mirorix.location.LocationTracker;
import de.mirorix.maps.LabeledAddress;
import de.mirorix.maps.Route;
import de.mirorix.maps.RouteMarker;
import de.mirorix.objects.RoutingAddress;
import de.mirorix.location.LocationUtils;

/**
 * Holds the start (index 0, "A") and end (index 1, "B") of a route and computes markers and the
 * route in background tasks.
 */
public class RoutingFragment extends BaseFragment {

    Route route;

    private RouteMarker[] markers;
    private GeocodingTask geocodeTask;
    private RoutingAddress[] addresses;
    private AddressMarkerTask routeTask;
    private TourRouteTask reverseTask;

    /**
     * callback for an activity
     */
    AToBRoutingListener listener;
    /**
     * set once an address was chosen, the current location is then no longer used as start
     */
    private boolean userSelectedLocation;
    /**
     * the tour passed in the arguments
     */
    Tour tour;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes so tasks and results survive. onAttach reconnects
        // the listener.
        setRetainInstance(true);
        addresses = new RoutingAddress[2];
        markers = new RouteMarker[2];
        userSelectedLocation = false;
        // Expects arguments holding a "tour".
        tour = getArguments().getParcelable("tour");
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        try {
            // The host activity must implement AToBRoutingListener.
            listener = (AToBRoutingListener) c;
        } catch (ClassCastException e) {
            throw new ClassCastException(c.toString() + " must implement AToBRoutingListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so results arriving while detached do not reach the old activity.
        listener = null;
        super.onDetach();
    }

    /**
     * returns the route or null if none has been set
     */
    public Route getRoute() {
        return route;
    }

    /**
     * whether a task is running in the background
     */
    public boolean isBusy() {
        return ((geocodeTask != null && geocodeTask.getStatus() == AsyncTask.Status.RUNNING)
                || (routeTask != null && routeTask.getStatus() == AsyncTask.Status.RUNNING)
                || (reverseTask != null && reverseTask.getStatus() == AsyncTask.Status.RUNNING));
    }

    /**
     * call this method to publish the state of this fragment to the registered listener
     */
    public void publishResults() {
        if (listener != null) {
            // An empty start may be filled with the current location before publishing.
            this.useCurrentLocation();
            listener.onMarkersChanged(markers);
            listener.onRouteChanged(route);
        }
    }

    /**
     * Sets the start address if none is set yet, else the end address
     */
    public void setAddress(RoutingAddress address) {
        // The first call fills A. Every later call overwrites B.
        if (addresses[0] == null) {
            setStartAddress(address);
        } else {
            setEndAddress(address);
        }
    }

    /**
     * Sets the start point (A)
     */
    public void setStartAddress(RoutingAddress address) {
        setAddressAt(0, address, "A");
    }

    public void setEndAddress(RoutingAddress address) {
        setAddressAt(1, address, "B");
    }

    /**
     * pass the task the calling activity via a Callback
     * @param callingClass
     * @param rawAddress
     */
    public void geocodeAddress(String callingClass, String rawAddress) {
        if (listener != null) {
            listener.onBusyChanged(false);
        }

        AddressResultListener loadAddress = new AddressResultListener(this, callingClass);

        geocodeTask = new GeocodingTask(getBaseActivity(), loadAddress);
        geocodeTask.a(new String[]{rawAddress});
    }

    public void setMarker(int index, RouteMarker marker) {
        // Index must be 0 or 1, since the array has two slots.
        markers[index] = marker;
        if (listener != null) {
            listener.onMarkersChanged(markers);
        }

        // A route is requested only once both addresses are set. The whole array is passed.
        if (addresses[0] != null && addresses[1] != null) {
            if (listener != null) {
                listener.onBusyChanged(true);
            }

            RouteResultListener callback = new RouteResultListener(this);
            reverseTask = new TourRouteTask(this, tour, callback);
            reverseTask.a(addresses);
        }
    }

    /**
     * uses the current location as start if no address was chosen yet
     */
    private void useCurrentLocation() {
        // Runs at most once: setStartAddress sets userSelectedLocation, which blocks later calls.
        if (!userSelectedLocation && LocationTracker.getInstance().hasLocation()) {
            RoutingAddress address = LocationUtils.toRoutingAddress(LocationTracker.getInstance().getLocation());
            address.setFeatureName(getString(R.string.Aktuelle_Position));
            setStartAddress(address);
        }
    }

    /**
     * Updates the local address and marker field to the result
     * @param index
     * @param address
     * @param label
     */
    private void setAddressAt(int index, RoutingAddress address, String label) {
        // prevent the current location from replacing the chosen address
        userSelectedLocation = true;
        // Old tasks are dropped before the route is reset so their results do not apply to the new
        // address.
        cancelTasks();
        // reset the route
        route = null;

        // Null clears this slot.
        addresses[index] = address;

        if (address != null) {
            MarkerResultListener callback = new MarkerResultListener(this, index);

            routeTask = new AddressMarkerTask(this, getActivity(), callback);
            routeTask.a(new LabeledAddress[]{new LabeledAddress(addresses[index], label)});

            if (listener != null) {
                listener.onBusyChanged(true);
            }
        } else {
            // A cleared slot also clears its marker and the route.
            this.setMarker(index, null);
            if (listener != null) {
                listener.onRouteChanged(null);
            }
        }
    }

    private void cancelTasks() {
        if (geocodeTask != null) {
            // The geocode task is only detached from its callback, not cancelled.
            geocodeTask.setCallback(null);
            geocodeTask = null;
        }
        if (routeTask != null) {
            routeTask.release();
            routeTask = null;
        }
        if (reverseTask != null) {
            reverseTask.release();
            reverseTask = null;
        }

        // Listeners see not busy until a new task reports otherwise.
        if (listener != null) {
            listener.onBusyChanged(false);
        }
    }
}
