package de.mirorix.tools;

import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.adapter.SectionType;
import de.mirorix.activities.MainActivity;
import de.mirorix.activities.SubmenuNavigationActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.SetDefinition;
import de.mirorix.location.LocalService;
import de.mirorix.location.LocationTracker;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The emergency screen shows where the user is and dials with that location kept in a
 * notification; the POI collector counts the POIs reached and leads to the contest form.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyAndCollectorTest {

    /**
     * The application every shadow call here goes through; the location manager, started
     * activities and started services are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // the tracker is made once a process and keeps the last test's location manager and fix
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
        // Both location permissions are granted so the screens' permission checks pass and they
        // listen for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a GPS fix at 5 m accuracy stamped with both the wall clock and elapsed realtime, so
     * it carries every field of a complete Location and reads as current.
     */
    private Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void emergencyCallDialsAndKeepsTheLocationInANotification() throws Exception {
        // The last known fix is set before the screen is built, so the screen already has a
        // position when it first shows.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(49.3000, 7.0000));
        EmergencyCallActivity screen = Robolectric.buildActivity(EmergencyCallActivity.class,
                IntentResolver.getIntent(app, "menu://emergency", "Notruf")).setup().get();
        StandIn.settle(Duration.ofMillis(500));
        String location = ((TextView) screen.findViewById(R.id.emergencyCallLocation)).getText().toString();
        // Passes as long as the shown text contains the latitude's "49"; the text itself is the
        // failure message.
        assertTrue(location, location.contains("49"));

        screen.findViewById(R.id.emergencyCallButton01).performClick();
        // The first button dials 112 through ACTION_DIAL, which opens the dialer rather than
        // placing the call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:112", dial.getDataString());

        // Dialling also starts EmergencyCallService; the test builds the service from that very
        // intent and runs one start command with start id 1.
        Intent start = shadowOf(screen).getNextStartedService();
        EmergencyCallService service = Robolectric.buildService(EmergencyCallService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification text and the end of the toast both carry the exact location text the
        // screen showed.
        assertEquals(location, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(location));

        // tapping the notification asks again before dialling
        EmergencyCallActivity again = Robolectric.buildActivity(EmergencyCallActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        StandIn.settle(Duration.ofMillis(300));
        // The screen opened from the notification asks first in a dialog; only its positive button
        // leads to the dial intent checked below.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofMillis(300));
        assertEquals(Intent.ACTION_DIAL, shadowOf(again).getNextStartedActivity().getAction());

        // the notification's action ends the service and takes the notification away
        service.onStartCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent(), 0, 2);
        // The notification's stop action, sent here as start id 2, makes the service stop itself
        // and leave the foreground.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void collectorCountsReachedPoisAndLeadsToTheForm() throws Exception {
        // from the main menu: Werkzeuge, POI-Sammler
        MainActivity main = StandIn.startMain();
        // Taps the visible "Werkzeuge" entry; the submenu it starts is then built from the next
        // started activity.
        tap(main, "Werkzeuge");
        StandIn.settle(Duration.ofSeconds(1));
        Activity tools = Robolectric.buildActivity(SubmenuNavigationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(tools, "POI-Sammler");
        StandIn.settle(Duration.ofSeconds(1));
        Intent intent = shadowOf(tools).getNextStartedActivity();
        // what the main screen started meanwhile (syncs, services) is not the collector's
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        // The controller is kept so the test can later pause, resume and recreate this same
        // screen.
        ActivityController<ContentCollectorActivity> controller = Robolectric.buildActivity(ContentCollectorActivity.class, intent);
        ContentCollectorActivity screen = controller.setup().get();
        // On first open the collector starts its intro page, named by the assetPath extra, before
        // anything else.
        Intent intro = shadowOf(screen).getNextStartedActivity();
        assertEquals("collector_intro.html", intro.getStringExtra("assetPath"));
        // the services are run as the system runs them: started, then bound
        ContentCollectorService service = Robolectric.buildService(ContentCollectorService.class).create().get();
        LocalService locations = Robolectric.buildService(LocalService.class).create().get();
        // Registering each binder makes the screen's bindService calls connect to these very
        // service instances.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LocalService.class),
                new ComponentName(app, LocalService.class), locations.onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ContentCollectorService.class),
                new ComponentName(app, ContentCollectorService.class), service.onBind(null));
        // Accepting the intro lets the collection begin; the service then handles the start intent
        // the screen sent.
        shadowOf(screen).receiveResult(intro, Activity.RESULT_OK, null);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        StandIn.settle(Duration.ofSeconds(2));
        // All five POIs of the set become collection targets, each of type POI.
        assertEquals(5, service.collectedPois.size());
        for (TourOrPoi poi : service.collectedPois) {
            assertEquals(OoiType.POI, poi.getType());
        }
        // while the screen is away the service shows the count in its notification
        controller.pause();
        // Unbinding stands for the screen going away; with no POI reached yet the foreground
        // notification reads 0.
        service.onUnbind(null);
        Notification count = shadowOf(service).getLastForegroundNotification();
        assertEquals("Bisher gesammelt: 0", count.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        controller.resume();
        service.onRebind(null);
        StandIn.settle(Duration.ofSeconds(1));

        LocationManager manager = app.getSystemService(LocationManager.class);
        for (int i = 0; i < 3; i++) {
            TourOrPoi poi = service.collectedPois.get(i);
            Thread.sleep(600); // the tracker takes one GPS fix each 500 ms of wall time
            // Each fix lies 0.0005 degrees of latitude, about 55 m, north of the POI, which the
            // collector counts as reached.
            shadowOf(manager).simulateLocation(at(poi.getLatitude() + 0.0005, poi.getLongitude()));
            StandIn.settle(Duration.ofSeconds(1));
        }
        // the list shows the three under "Bisher gesammelt", the other two under "Noch nicht gesammelt"
        ListAdapter rows = ((ListView) screen.getCurrentFragment().getView().findViewById(android.R.id.list)).getAdapter();
        // Rows: the COLLECTED header at 0, the three reached POIs at 1 to 3, the REMAINING header
        // at 4 and the two others at 5 and 6, seven in all.
        assertEquals(SectionType.COLLECTED, rows.getItem(0));
        assertEquals(SectionType.REMAINING, rows.getItem(4));
        assertEquals(7, rows.getCount());
        // Reaching the third POI raises the completion dialog.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // the goal count is the menu's, so the popup names no number
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().startsWith("Alle notwendigen Punkte wurden erreicht."));
        SetDefinition set = intent.getParcelableExtra("objectSetDefinition");
        // The app config keeps the three reached POIs under the set definition the menu passed in
        // its intent.
        assertEquals(3, AppConfig2.getInstance().getCollected(set).size());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofMillis(300));
        // The positive button opens the mail form, titled after the menu entry.
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("POI-Sammler", Robolectric.buildActivity(SendMailActivity.class, form).setup().get().getTitle().toString());
        // the form counts and lists the three collected ones only
        String template = form.getStringExtra("text_template");
        assertTrue(template, template.startsWith("Bisher gesammelt: 3\n"));
        // Four lines: the count line and one title for each collected POI.
        assertEquals(template, 4, template.split("\n").length);
        for (int i = 0; i < 5; i++) {
            // Only the first three titles, the reached ones, may appear in the template.
            assertEquals(template, i < 3, template.contains(service.collectedPois.get(i).getTitle()));
        }

        // once the form is sent the collection ends and sharing is offered
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, null);
        StandIn.settle(Duration.ofMillis(300));
        // A sent form stops the service and empties the stored collection for this set.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(AppConfig2.getInstance().getCollected(set).isEmpty());
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The sharing offer is a new dialog, not the completion dialog shown before.
        assertNotSame(done, share);
        // Services built by hand are destroyed by hand, as the test runner does not do it.
        service.onDestroy();
        locations.onDestroy();

        // turned afterwards, the collector does not open its intro again
        shadowOf(app).clearNextStartedActivities();
        // recreate keeps the original intent; with the started activities cleared just before, no
        // intro may appear.
        screen = controller.recreate().get();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
