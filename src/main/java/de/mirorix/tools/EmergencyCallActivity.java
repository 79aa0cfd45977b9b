package de.mirorix.tools;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.framework.PlayerState;
import de.mirorix.activities.BaseActivity;
import de.mirorix.location.LocationObserver;
import de.mirorix.location.LocationTracker;

public class EmergencyCallActivity extends BaseActivity implements LocationObserver {

    /** The emergency number. */
    private String emergencyNumber;

    /** The formatted current location. */
    private String currentLocationText;

    /** The view which displays the current location. */
    private TextView locationView;

    /** View that shows/hides permission request button. */
    View permissionLayout;

    /** Dialog shown while location is determined. */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityLayout content = setContentLayout(R.layout.activity_emergency_call);
        setTitle(R.string.Notruf);

        // permission view
        permissionLayout = content.findView(R.id.permission_layout);
        TextView permissionText = (TextView) content.findView(R.id.permission_text);
        permissionText.setText(R.string.Keine_Standortermittlung_moeglich);
        Button permissionButton = (Button) content.findView(R.id.permission_button);
        permissionButton.setOnClickListener(new PermissionButtonListener(this));

        // The extra is removed so that recreating the activity does not show the confirmation
        // dialog again.
        if (getIntent() != null && getIntent().hasExtra("openNotification")) {
            getIntent().removeExtra("openNotification");
            // Do this to show the confirm dialog when user clicks on the notification
            showDialog(4, AlertDialogBuilder.create()
                .setMessage(R.string.Sie_werden_sofort_mit_einer_Notrufzentrale_verbunden)
                .setPositiveButton(R.string.Notruf_wählen)
                .setNegativeButton(R.string.Abbrechen));
        }

        // create elements
        locationView = (TextView) content.findView(R.id.emergencyCallLocation);
        Button emergencyCallButton = (Button) content.findView(R.id.emergencyCallButton01);
        emergencyCallButton.setOnClickListener(new CallButtonListener(this));

        TextView emergencyCallMessage = (TextView) content.findView(R.id.emergencyCallMessage01);
        emergencyNumber = getString(R.string.emergency_number);
        // Appends a telephone sign and the number to the message text.
        emergencyCallMessage.append(" ( " + Html.fromHtml("&#x260E") + " " + emergencyNumber + " )");

        if (savedInstanceState == null && !ConnectivityChecker.isConnected(this)) {
            // on first display request the location permission here if the check fails,
            // otherwise this is handled in onResume
            checkLocationPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While offline, the "no location possible" hint and its button stay visible, and no
        // request is made from here.
        if (ConnectivityChecker.isConnected(this)) {
            // hide permission layout and request location
            checkLocationPermission();
            permissionLayout.setVisibility(View.GONE);
        } else {
            // show permission layout
            permissionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // get current location from location tracker
        final LocationTracker tracker = LocationTracker.getInstance();
        // Uses the tracker's location, not the parameter. The fine listener is removed after the
        // first update, so the text is set once per search.
        final Location currentLocation = tracker.getLocation();

        // update current location text
        currentLocationText = getHelperForActivity().coordinateFormatter().formatLocation(currentLocation);
        locationView.setText(currentLocationText);

        // dismiss progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // remove fine listener
        tracker.removeFineListener(this);
    }

    @Override
    public void onLocationSettled(Location location) {
    }

    @Override
    public void onDestroy() {
        // remove any location listeners
        LocationTracker.getInstance().removeCoarseListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onDialogResult(final int requestCode, final ActionEvent event, final Intent data) {
        boolean eventConsumed = true;
        switch (requestCode) {
        // 4 is the confirmation dialog shown after a notification tap. Positive dials and negative
        // stops the service. Other events do nothing.
        case 4:
            if (event == ActionEvent.POSITIVE) {
                callEmergencyNumber();
            } else if (event == ActionEvent.NEGATIVE) {
                stopEmergencyService();
            }
            break;
        default:
            eventConsumed = super.onDialogResult(requestCode, event, data);
            break;
        }
        return eventConsumed;
    }

    /**
     * Request access to location provider.
     */
    final void checkLocationPermission() {
        EmergencyLocationCallback callback = new EmergencyLocationCallback(this);
        requestPermission(PermissionType.LOCATION, callback);
    }

    /**
     * Update location view with last known location. Registers fine listener if GPS is enabled but no last known location is available.
     */
    final void updateLocation() {
        LocationTracker tracker = LocationTracker.getInstance();
        // Uses the last known location if one exists. Otherwise it waits for a fix when GPS is on,
        // or reports that GPS is off.
        if (tracker.hasLocation()) {
            // display last known location
            currentLocationText = getHelperForActivity().coordinateFormatter().formatLocation(tracker.getLocation());
            locationView.setText(currentLocationText);
        } else if (tracker.isGpsEnabled()) {
            // start search
            progressDialog = ProgressDialog.show(this, "", getString(R.string._GPS_wird_abgefragt___), true, true);

            // set a listener to get the location
            tracker.addFineListener(this);
            locationView.setText(" ... ");
        } else {
            Toast.makeText(getApplicationContext(), R.string.GPS_ist_deaktiviert__Bitte_aktivieren_Sie_GPS_fuer_eine_exakte_Positionsbestimmung_,
                Toast.LENGTH_LONG).show();
            locationView.setText(R.string.Kein_GPS_Signal);
        }
    }

    /**
     * Calls the emergency number and starts the emergency call service.
     */
    final void callEmergencyNumber() {
        // ACTION_DIAL only fills in the dialer, and the user still starts the call. No call
        // permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + emergencyNumber)));

        // Falls back to the "no location possible" text when no location was found.
        String locationText = (currentLocationText != null) ? currentLocationText : getString(R.string.Keine_Standortermittlung_moeglich);
        // The service keeps the location in a notification and a toast during the call.
        startEmergencyService(locationText);
    }

    private void startEmergencyService(String locationText) {
        Intent serviceStart = new Intent(this, EmergencyCallService.class);
        serviceStart.putExtra("extra_location_string", locationText);
        startService(serviceStart);
    }

    private void stopEmergencyService() {
        Intent serviceStart = new Intent(this, EmergencyCallService.class);
        // STOP is sent as a serializable enum, matching getSerializableExtra in the service.
        serviceStart.putExtra("intent_extra_notification_action", PlayerState.STOP);
        startService(serviceStart);
    }

}
