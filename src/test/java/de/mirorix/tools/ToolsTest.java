/*
 * Robolectric tests for three tool screens: the compass, the altimeter and the climb contest.
 * Before each test, a local server is started with StandIn.start(), both location permissions are
 * granted, and LocationTracker's static instance is cleared. Screens are opened from menu URIs
 * through IntentResolver. Location fixes go through fix(), which feeds the shadow LocationManager
 * and moves a shared clock forward. The assertions read private view fields by reflection, or
 * compare against the app's own formatters, so the expected text follows whatever format the app
 * uses.
 */
package de.mirorix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.activities.AssetViewActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.location.LocationTracker;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The compass shows the heading from the sensors, the altimeter the altitude of a GPS
 * fix, and the climb contest sums climbed metres and opens the mail form at its target.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Fix timestamp in milliseconds, shared by every fix() call in one test. JUnit makes a new
     * instance for each test, so each test starts again at 1,000,000.
     */
    private long time = 1_000_000;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Granted before any screen opens, so the screens find both permissions already held when
        // they start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the tracker is made once a process and keeps the first test's location manager
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() runs the whole lifecycle from create to visible. The 500 ms settle then lets work
     * the screen posted or sent to the server finish before the test looks at it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        StandIn.settle(Duration.ofMillis(500));
        return screen;
    }

    /**
     * Sends one GPS fix at a fixed position with 5 m accuracy, so only the altitude differs
     * between calls.
     */
    private void fix(double altitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(49.5);
        location.setLongitude(7.0);
        location.setAltitude(altitude);
        location.setAccuracy(5);
        location.setTime(time);
        // The elapsed realtime is the same instant in nanoseconds: 1,000,000 ms becomes
        // 1,000,000,000,000 ns.
        location.setElapsedRealtimeNanos(time * 1_000_000);
        // Advanced after use, so consecutive fixes are 60 s apart. The first fix carries 1,000,000
        // and the second 1,060,000.
        time += 60_000;
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        StandIn.settle(Duration.ofMillis(200));
        // the tracker takes one GPS fix in 500 ms of the wall clock
        Thread.sleep(500);
    }

    @Test
    public void compassTurnsToTheHeadingOfTheSensors() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added to the shadow manager before the screen opens, so they are
        // present when the screen starts.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        CompassActivity screen = open(CompassActivity.class, IntentResolver.getIntent(app, "menu://compass", "Kompass"));
        // The needle is the first child of the compass layer, and it holds the heading in its
        // private azimuth field.
        View needle = ((FrameLayout) screen.findViewById(R.id.compass_layer)).getChildAt(0);

        // lying flat, north to the device's left: it points east
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.81f}).build());
        // The magnetic event follows the accelerometer event, so the heading is read only after
        // both readings have arrived.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{-30, 0, -40}).build());
        // Expects 90 degrees (east), with a tolerance of 1 degree.
        assertEquals(90f, ReflectionHelpers.<Float>getField(needle, "azimuth"), 1f);
    }

    @Test
    public void altimeterShowsTheAltitudeOfAFix() throws Exception {
        AltimeterActivity screen = open(AltimeterActivity.class, IntentResolver.getIntent(app, "menu://altimeter", "Hoehenmesser"));
        // Altitude 512.6 m; the assertion below expects it shown as 513.
        fix(512.6);
        AltitudeView altitude = screen.findViewById(R.id.altitude_view);
        AltitudeScale scale = ReflectionHelpers.getField(altitude, "scaleModel");
        // The expected text comes from the view's own scale model, so only the rounding to 513 is
        // checked, not the unit or number format.
        assertEquals(scale.formatValue(513), ReflectionHelpers.getField(altitude, "altitudeText"));
    }

    @Test
    public void climbContestSumsMetresAndOpensTheMailFormAtItsTarget() throws Exception {
        AssetViewActivity intro = open(AssetViewActivity.class,
                IntentResolver.getIntent(app, "menu://altitudecollector?assetPath=altitude_collector_intro.html", "Hoehenmeter sammeln"));
        // The intro page's WebView is the first child of the content view.
        WebView page = (WebView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        // Follows the page's "altitudecollector:start" link through the WebView client, as a tap
        // on the link would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "altitudecollector:start");
        StandIn.settle(Duration.ofMillis(200));
        Intent start = shadowOf(intro).getNextStartedActivity();
        assertEquals(AltitudeCollectorActivity.class.getName(), start.getComponent().getClassName());

        AltitudeCollectorActivity screen = open(AltitudeCollectorActivity.class, start);
        // Two fixes: 200 m to 700 m is a climb of 500 m.
        fix(200);
        fix(700);
        // After 500 m climbed, no mail form has been started yet.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Plus 5 m: 505 m climbed in total.
        fix(705);
        TextView current = screen.findViewById(R.id.currentAltitude);
        assertEquals(screen.getHelperForActivity().numberFormatter().formatNeverScaleDown(705), current.getText().toString());
        // Plus 505 m: 200 to 700, 700 to 705 and 705 to 1210 add up to 1010 m.
        fix(1210);
        TextView overall = screen.findViewById(R.id.overallAltitude);
        assertEquals(screen.getHelperForActivity().numberFormatter().formatNeverScaleDown(1010), overall.getText().toString());
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(SendMailActivity.class.getName(), mail.getComponent().getClassName());
        // The mail text carries the climbed total of 1010 m.
        assertTrue(mail.getStringExtra("text_template").contains(": 1010 "));
        // The form opened with this intent takes the contest's menu title as its own title.
        assertEquals("Hoehenmeter sammeln", open(SendMailActivity.class, mail).getTitle().toString());
        // back from the form, fixes without a new climb move only the current label
        shadowOf(screen).receiveResult(mail, Activity.RESULT_OK, null);
        // A 4 m rise and then a 5 m drop start no second form; the current label follows to 1209.
        fix(1214);
        fix(1209);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getHelperForActivity().numberFormatter().formatNeverScaleDown(1209), current.getText().toString());
    }
}
