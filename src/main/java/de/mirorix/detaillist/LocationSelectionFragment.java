/*
 * Lets the user pick a location by typed search or by current position, or ask for the map
 * instead. A search hands the field's text to a GeocodingTask. Its onAddressResolved result and
 * any current-position address both pass through returnAddress. An attached AddressListener
 * receives the address; otherwise it is wrapped in a MapLocation and set as the activity result,
 * and the activity finishes. When no position is known yet but GPS is enabled, a progress dialog
 * stays up until onLocationChanged delivers a fix. The adac_layout argument selects one of two
 * layouts, and only the ADAC layout adds a search button.
 */
package de.mirorix.detaillist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MapLocation;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.geocoding.GeocodingListener;
import de.mirorix.geocoding.GeocodingTask;
import de.mirorix.location.LocationObserver;
import de.mirorix.location.LocationTracker;
import de.mirorix.objects.RoutingAddress;
import de.mirorix.location.LocationUtils;
import de.mirorix.views.ADACIconButton;
import de.mirorix.views.ADACSelectionView;
import de.mirorix.views.ListButton;

import java.util.Locale;

public class LocationSelectionFragment extends BaseFragment implements GeocodingListener,
        LocationObserver {

    /**
     * Read once in onCreate; it decides which layout is inflated and whether the search button is
     * wired.
     */
    private boolean adacLayout;
    private EditText locationEdit;
    /**
     * Holds only the latest search; a new search or onDetach cancels the previous task.
     */
    private GeocodingTask geocodingTask;
    /**
     * Showing only while the fragment waits for a GPS fix; onLocationChanged ignores fixes at any
     * other time.
     */
    private ProgressDialog gpsDialog;
    /**
     * Set in onAttach when the host implements AddressListener and cleared in onDetach; while it
     * is null, results finish the activity instead.
     */
    private AddressListener callback;

    /**
     * Stores the layout flag in the arguments so that it survives fragment recreation.
     */
    public static LocationSelectionFragment newInstance(final boolean adacLayout) {
        LocationSelectionFragment movieListFragment = new LocationSelectionFragment();

        Bundle args = new Bundle();
        args.putBoolean("adac_layout", adacLayout);
        movieListFragment.setArguments(args);
        return movieListFragment;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Without arguments, the plain layout is used.
        adacLayout = getArguments() != null && getArguments().getBoolean("adac_layout", false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle bundle) {

        final int layoutId = adacLayout ? R.layout.location_selection_fragment_adac
                : R.layout.location_selection_fragment;
        final ActivityLayout layout = ActivityLayout.inflate(layoutId, inflater, container);
        locationEdit = (EditText) layout.findView(R.id.location_selection_location_edit);
        locationEdit.setOnKeyListener(new LocationEnterKeyListener(this));

        if (adacLayout) {
            final ADACIconButton locationButton = (ADACIconButton) layout.findView(R.id.location_selection_location_button);
            // Only the ADAC layout has this button, and it starts the same search as the Enter
            // key.
            locationButton.setOnClickListener(new SearchButtonClickListener(this));
        }

        final View openMapButton = layout.findView(R.id.location_selection_open_map);
        openMapButton.setOnClickListener(new OpenMapClickListener(this));
        layout.findView(R.id.location_selection_current_position).setOnClickListener(new CurrentPositionClickListener(this));

        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so the button keeps its layout text unless a
            // positive string resource id was passed.
            final int openMapTextRes = getArguments().getInt("openmaptext");
            if (openMapTextRes > 0) {
                // Only ListButton and ADACSelectionView receive the text; any other view type
                // keeps its own label.
                if (openMapButton instanceof ListButton) {
                    ((ListButton) openMapButton).setText(getString(openMapTextRes));
                } else if (openMapButton instanceof ADACSelectionView) {
                    ((ADACSelectionView) openMapButton).setSelectionText(getString(openMapTextRes));
                }
            }
        }

        return layout.getRoot();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof AddressListener) {
            callback = (AddressListener) context;
        }
    }

    @Override
    public void onDetach() {
        callback = null;

        if (geocodingTask != null) {
            geocodingTask.cancel(false);
        }

        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LocationTracker.getInstance().removeCoarseListener(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(final Location location) {
        // A fix counts only while the GPS dialog is showing; once the dialog is dismissed or
        // cancelled, later fixes are ignored here.
        if (location != null && gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
            // Builds a bare Address holding only the coordinates and the current-position label,
            // using the device's default locale.
            Address address = new Address(Locale.getDefault());
            address.setLatitude(location.getLatitude());
            address.setLongitude(location.getLongitude());
            address.setFeatureName(getString(R.string.Aktuelle_Position));
            LocationTracker.getInstance().removeCoarseListener(this);
            returnAddress(address);
        }
    }

    @Override
    public void onLocationSettled(final Location location) {
    }

    /**
     * Sets open_map_requested to true as the activity result and finishes; this needs an attached
     * activity.
     */
    final void openMap() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("open_map_requested", true);
        ActivityResultHelper.setResult(getActivity(), returnIntent);
        getActivity().finish();
    }

    /**
     * Null addresses are dropped without any result. With a listener attached, the activity stays
     * open; without one, the address becomes a MapLocation result and the activity finishes.
     */
    private void returnAddress(final Address address) {
        if (address != null) {
            if (callback != null) {
                callback.onAddressSelected(address);
            } else {
                returnMapLocation(new MapLocation(address));
            }
        }
    }

    private void returnMapLocation(final MapLocation mapLocation) {
        if (mapLocation != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("mapLocation", mapLocation);
            ActivityResultHelper.setResult(getActivity(), returnIntent);
            getActivity().finish();
        }
    }

    /**
     * Hides the keyboard first and searches only when the field has text, so an empty field just
     * closes the keyboard. The query is passed as a one-element array.
     */
    final void startGeocoding() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(locationEdit.getWindowToken(), 0);

        if (locationEdit.getText().length() > 0) {
            // Cancels the previous search before starting the next one.
            if (geocodingTask != null) {
                geocodingTask.cancel(false);
            }
            geocodingTask = new GeocodingTask(getBaseActivity(), this);
            geocodingTask.start(new String[]{locationEdit.getText().toString()});
        }
    }

    final void useCurrentPosition() {
        // Handles three cases. A known position returns an address at once. With GPS enabled but
        // no position, a cancelable wait dialog appears and the fragment registers for fixes. With
        // GPS disabled, only a toast is shown.
        if (LocationTracker.getInstance().hasLocation()) {
            // Labels the routing address as the current position before returning it.
            RoutingAddress address = LocationUtils.toRoutingAddress(LocationTracker.getInstance().getLocation());
            address.setFeatureName(getString(R.string.Aktuelle_Position));
            returnAddress(address);
        } else if (LocationTracker.getInstance().isGpsEnabled()) {
            // The dialog is indeterminate and cancelable, and cancelling it runs
            // GpsDialogCancelListener.
            gpsDialog = ProgressDialog.show(getActivity(), "", getString(R.string._GPS_wird_abgefragt___), true, true,
                    new GpsDialogCancelListener(this));
            LocationTracker.getInstance().addFineListener(this);
        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.GPS_ist_deaktiviert__Bitte_aktivieren_Sie_GPS_fuer_eine_exakte_Positionsbestimmung_,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAddressResolved(final Address address) {
        returnAddress(address);
    }

}
