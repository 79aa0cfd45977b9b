/*
 * Counts altitude collected by an AltitudeTracker toward a target passed in the intent (500 when
 * absent). Once the total reaches the target, it opens the mail screen with an entry template. The
 * webFormOpened flag keeps that screen from opening automatically more than once: it is set when
 * the screen opens, saved across recreation along with the tracker state, and cleared when the
 * screen returns. A raffle menu item offers the same screen by hand once the target is met, and a
 * permission panel stays visible while location permission is missing.
 */
package de.mirorix.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.image.ImageLoader;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.activities.BaseActivity;
import de.mirorix.util.AssetUtils;
import de.mirorix.util.Logger;

public class AltitudeCollectorActivity extends BaseActivity {
    /** Shows the sum of altitude. */
    private TextView overallAltitudeView;

    /** Shows the altitude for the current location. */
    private TextView currentAltitudeView;

    /**
     * Target total read from the intent; reaching it unlocks the mail screen and the raffle menu
     * item.
     */
    private int altitudeSum;
    private AltitudeTracker sumTracker;
    private boolean webFormOpened;
    private LinearLayout permissionLayout;
    private String headerKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityLayout cv = setContentLayout(R.layout.activity_altitude_collector);

        permissionLayout = (LinearLayout) cv.findView(R.id.permission_layout);

        TextView text = (TextView) cv.findView(R.id.permission_text);
        if (text != null) {
            text.setText(R.string.Keine_Standortermittlung_moeglich);
        }

        Button button = (Button) cv.findView(R.id.permission_button);
        if (button != null) {
            button.setOnClickListener(new AltitudeCollectorClickListener(this));
        }

        ImageView topImage = (ImageView) cv.findView(R.id.altitudeCollectorImage);
        String topImageName = AssetUtils.findAssetPath(this, "altitude_collector_top_image.png");
        if (topImageName != null) {
            ImageLoader.getInstance(this).displayAsset(topImage,
                    topImageName);
        }

        headerKey = getIntent().getStringExtra("headerKey");
        setHeaderKey(headerKey);

        overallAltitudeView = (TextView) cv.findView(R.id.overallAltitude);
        currentAltitudeView = (TextView) cv.findView(R.id.currentAltitude);
        altitudeSum = getIntent().getIntExtra("altitudeSum", 500);

        sumTracker = new AltitudeTracker(new AltitudeSumListener(this));

        // Starts as true when the stored total already meets the target (e.g. target 500, total
        // 620), so the next reading does not pop up the mail screen again; the menu item can still
        // open it.
        webFormOpened = sumTracker.getTotalAltitude() >= altitudeSum;
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshAltitudes();
        // Without location permission nothing starts here; instead the permission panel shown by
        // refreshAltitudes offers the request.
        startTrackingIfPermitted();
    }

    @Override
    public void onDestroy() {
        sumTracker.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.enter_raffle_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.enter_raffle_menu_item);
        // Visible exactly when the total meets the target: with a target of 500, a total of 499
        // hides the item and 500 shows it.
        item.setVisible(altitudeSum <= sumTracker.getTotalAltitude());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.enter_raffle_menu_item:
                openSendMailScreen();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("webFormOpened", webFormOpened);
        // The tracker writes its totals into the same bundle, so a recreated activity keeps
        // counting from them.
        sumTracker.saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            webFormOpened = savedInstanceState.getBoolean("webFormOpened");
            // The saved flag replaces the one derived in onCreate, and the tracker totals are
            // restored before the labels are redrawn.
            sumTracker.restoreState(savedInstanceState);
            refreshAltitudes();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used when the mail screen is started. The result code is
        // ignored, so any return re-enables automatic opening.
        if (requestCode == 304) {
            // the mail screen was closed, allow to show the web form again
            webFormOpened = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Performs the location permission request.
     */
    final void requestLocationPermission() {
        requestPermission(PermissionType.LOCATION, new AltitudeCollectorPermissionCallback(this));
    }

    /**
     * Starts altitude tracking, but only if the required permissions were granted.
     */
    final void startTrackingIfPermitted() {
        if (ConnectivityChecker.hasLocationPermission(this)) {
            sumTracker.start();
        }
    }

    /**
     * Displays the current altitude and switches to the mail screen if necessary.
     *
     * @param totalAltitude overall altitude with the latest measured altitude included
     */
    void onAltitudeReached(int totalAltitude) {
        // Labels refresh on every reading, while the target check below acts only once the total
        // has reached the target.
        refreshAltitudes();

        if (altitudeSum <= totalAltitude) {
            if (!webFormOpened) {
                openSendMailScreen();
            }

            // Makes onPrepareOptionsMenu run again so the raffle item becomes visible.
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Displays the altitude values on their respective label.
     */
    final void refreshAltitudes() {
        // Does nothing when the layout has no overall label. The permission panel is toggled here
        // as well, so it hides on the first refresh after permission is granted.
        if (overallAltitudeView != null) {
            overallAltitudeView.setText(getHelperForActivity().numberFormatter().formatNeverScaleDown(sumTracker.getTotalAltitude()));
            currentAltitudeView.setText(getHelperForActivity().numberFormatter().formatNeverScaleDown(sumTracker.getCurrentAltitude()));
            permissionLayout.setVisibility(ConnectivityChecker.hasLocationPermission(this) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens the mail screen with the entry template.
     */
    private void openSendMailScreen() {
        // The flag is set before the asset lookup, so a missing template still counts as opened
        // and is not retried on later readings.
        webFormOpened = true;

        String content = AssetUtils.findAssetPath(this, "altitude_collector_sendmail.html");
        if (content != null) {
            Logger.info(getClass(), "opening success screen for altitude collector");
            Intent intent = new Intent(this, SendMailActivity.class);
            IntentExtras.putHeaderKey(intent, headerKey);
            intent.putExtra("assetPath", content);
            // The recipient is passed as a string resource id, not as resolved text.
            intent.putExtra("recipient", R.string.altitude_collector_email_address);
            intent.putExtra("subject", AppSettings.getMailSubject());
            intent.putExtra("text_template", MailTemplates.createTextTemplate(sumTracker.getTotalAltitude()));

            startActivityForResult(intent, 304);
        }
    }
}
