/*
 * Shows a single altitude reading on a scale. An AltitudeProvider is started in onCreate, and a
 * location permission request hands an AltimeterLocationHandler the job of measuring. The first
 * altitude callback moves the AltitudeView marker and ends the measurement. Cancelling the dialog,
 * a cleared altitude or a fix without height also end it, the last two with a toast. onResume
 * reuses the provider's last value when it has one instead of asking again.
 */
package de.mirorix.tools;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.image.ImageHelper;
import de.mirorix.activities.BaseActivity;
import de.mirorix.util.DisplayConfig;
import de.mirorix.util.DisplayConfigProvider;

public class AltimeterActivity extends BaseActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener, AltitudeListener {
    /**
     * Displays the actual altitude value.
     */
    private AltitudeView altitudeView;

    /**
     * Provides the altitude based on the location changes.
     */
    AltitudeProvider tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResource(R.string.Hoehenmesser);
        ActivityLayout cv = setContentLayout(R.layout.altimeter_activity);
        ImageHelper.displayScaledImage(this, (ImageView) cv.findView(R.id.altimeter_background), R.drawable.tools_hoehenmesser);
        AltitudeScaleView altitudeScaleView = (AltitudeScaleView) cv.findView(R.id.altitude_scale_view);
        altitudeView = (AltitudeView) cv.findView(R.id.altitude_view);

        // Both views get the same display configuration, so the marker line and the scale ticks
        // use the same value-to-position mapping.
        DisplayConfig config = DisplayConfigProvider.get(this);
        altitudeScaleView.setDisplay(config);
        altitudeView.setDisplay(config);

        ((Button) cv.findView(R.id.refresh_altitude_button)).setOnClickListener(this);
        tracker = new AltitudeProvider();
        tracker.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A value the provider already holds is shown without a new request. A measurement starts
        // on its own only when none is known and location permission is already granted, so
        // resuming never prompts for permission.
        long altitude = tracker.getAltitude();
        // -12000 means that no altitude has been measured yet
        if (altitude != AltitudeTracker.UNKNOWN) {
            altitudeView.setAltitudeValue(altitude);
        } else if (ConnectivityChecker.hasLocationPermission(this)) {
            requestLocation();
        }
    }

    @Override
    public void onDestroy() {
        tracker.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        requestLocation();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        stopLocationUpdates();
    }

    @Override
    public void onAltitudeChanged(long altitude) {
        // Every reading ends the measurement: the marker moves and the listener is detached, so a
        // fresh reading needs another button press.
        altitudeView.setAltitudeValue(altitude);
        stopLocationUpdates();
    }

    @Override
    public void onAltitudeCleared() {
        stopLocationUpdates();
        Toast t = Toast.makeText(
                getApplicationContext(),
                R.string.GPS_ist_deaktiviert__Bitte_aktivieren_Sie_GPS_fuer_eine_exakte_Positionsbestimmung_, Toast.LENGTH_LONG);
        t.setGravity(4, 0, 0);
        t.show();
    }

    @Override
    public void onAltitudeUnavailable() {
        stopLocationUpdates();
        Toast t = Toast.makeText(getApplicationContext(), R.string.Die_GPS_Koordinate_enthaelt_keine_Hoehe,
                Toast.LENGTH_LONG);
        t.setGravity(4, 0, 0);
        t.show();
    }

    /**
     * Requests the permission to access locations.
     */
    private void requestLocation() {
        requestPermission(PermissionType.LOCATION, new AltimeterLocationHandler(this));
    }

    /**
     * Shared teardown for each way a measurement ends: closes the progress dialog, detaches this
     * activity from the provider and stops it. onDestroy stops the provider again in any case.
     */
    private void stopLocationUpdates() {
        dismissProgressDialog();
        tracker.removeListener(this);
        tracker.stop();
    }
}
