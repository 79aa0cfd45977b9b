/*
 * Drives the category list screen against the server started before each test. startMain runs the
 * main screen's category sync by handing each started CategoryUpdateService intent to a service
 * built by hand. open resolves a shortcut URI to DetailListTabActivity and lets its loads settle.
 * titles reads the shown tab's adapter, so an assertion can compare a whole ordering as one
 * string. Each test then taps tabs, rows, map markers or live-view labels with synthetic events
 * and checks the intent the screen starts; every step that starts server work is followed by
 * StandIn.settle, and the reads after it rely on that order.
 */
package de.mirorix.activities;

import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.CategoryUpdateService;
import de.mirorix.ar.AugmentedReality;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.geo.MapObject;
import de.mirorix.location.LocationTracker;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.standin.StandInServer;
import de.mirorix.util.DisplayConfigProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * A category's tours and the top tips load from the server into the list, the sort
 * tabs order them, the map and the live view show them, and a tap opens the details.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailListTest {

    /**
     * Started before and stopped after every test, so each test works against its own server.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The titles of the shown tab's list, in their order, separated by "|". */
    private static String titles(DetailListTabActivity screen) {
        // Reads the list of whichever fragment is current, so callers must have a list tab shown;
        // the adapter, not the visible rows, supplies every item.
        ListView list = screen.getCurrentFragment().getView().findViewById(android.R.id.list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A separator goes before every title but the first: two items give "A|B", and an
            // empty adapter gives the empty string.
            titles.append(i > 0 ? "|" : "").append(((TourOrPoi) list.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }

    /**
     * The splash leads to the main screen, whose start runs the category sync as the system runs
     * its service.
     */
    private static MainActivity startMain() throws InterruptedException {
        MainActivity main = StandIn.startMain();
        StandIn.settle(Duration.ofSeconds(1));
        // Drains the queue of started services until it returns null; only intents for
        // CategoryUpdateService are run, and the others are dropped.
        for (Intent service = shadowOf(main).getNextStartedService(); service != null; service = shadowOf(main).getNextStartedService()) {
            if (CategoryUpdateService.class.getName().equals(service.getComponent().getClassName())) {
                // Robolectric does not run started services by itself, so the service is built
                // from the queued intent and given one start command with flags 0 and start id 1.
                Robolectric.buildIntentService(CategoryUpdateService.class, service).create().startCommand(0, 1);
            }
        }
        return main;
    }

    private static ActivityController<DetailListTabActivity> open(String uri, String title) throws InterruptedException {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), uri, title);
        // Fails early if the shortcut resolves to another screen, before anything is built from
        // the intent.
        assertEquals(DetailListTabActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the first loads start here; the controller is returned so that a test can pause and
        // resume the screen.
        ActivityController<DetailListTabActivity> screen = Robolectric.buildActivity(DetailListTabActivity.class, intent).setup();
        StandIn.settle(Duration.ofSeconds(3));
        return screen;
    }

    @Test
    public void categoryListLoadsSortsAndOpensDetails() throws Exception {
        startMain();
        // The main screen's sync runs before the list opens, and the last assertion of this test
        // depends on what that sync loaded.
        DetailListTabActivity screen = open("shortcut://tour/c-hike?regions=r1", "Wandern").get();
        View root = screen.getWindow().getDecorView();

        // the first tab ranks, the alphabet tab sorts by title
        assertEquals("Traumschleife Saarschleife Tafeltour|Rund um den Losheimer Stausee", titles(screen));
        tap(root, "Alphabet");
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals("Rund um den Losheimer Stausee|Traumschleife Saarschleife Tafeltour", titles(screen));

        // pull to refresh loads again and stops the spinner
        SwipeRefreshLayout swipe = screen.getCurrentFragment().getView().findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its refresh listener in a private field and has no method that
        // fires it, so the listener is read by reflection and called as a finished pull gesture
        // would call it, after the spinner is switched on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandIn.settle(Duration.ofSeconds(1));
        // the category sync that the load starts, run as the system runs it
        Intent sync = shadowOf(screen).getNextStartedService();
        Robolectric.buildIntentService(CategoryUpdateService.class, sync).create().startCommand(0, 1);
        StandIn.settle(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
        // The alphabet tab stays selected across the reload, so the order is still alphabetical.
        assertEquals("Rund um den Losheimer Stausee|Traumschleife Saarschleife Tafeltour", titles(screen));

        tap(screen.getCurrentFragment().getView(), "Traumschleife Saarschleife Tafeltour");
        // Tapping a row starts the details screen with the tapped object parcelled under "ooi"; t1
        // is the Saarschleife tour.
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("t1", ((Ooi) details.getParcelableExtra("ooi")).getId());

        // the start's sync loaded two of the three bike tours and keeps the third pending: the list has all
        assertEquals(3, titles(open("shortcut://tour/c-bike?regions=r1", "Radfahren").get()).split("\\|").length);
    }

    @Test
    public void topTipsListTheObjectsThatTheirTagsName() throws Exception {
        MainActivity main = startMain();
        // The "Tipps" entry starts the list screen, which is then built from that started intent
        // as the system would build it.
        StandIn.tap(main, "Tipps");
        StandIn.settle(Duration.ofSeconds(1));
        DetailListTabActivity tips = Robolectric.buildActivity(DetailListTabActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        // Sorting by title puts the four tips in a fixed order for the comparison.
        tap(tips.getWindow().getDecorView(), "Alphabet");
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals("Cloef Aussichtspunkt|Rund um den Losheimer Stausee|Seehaus am Stausee|Traumschleife Saarschleife Tafeltour",
                titles(tips));
    }

    /**
     * One tap made of a down and an up event at the same point, 50 ms apart, dispatched straight
     * to the view.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The list's map tab shows its tours, its live view labels those in sight; a tap on a
     * marker or a label opens the details.
     */
    @Test
    public void mapAndLiveViewTabsShowTheListAndOpenDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen opens, because both the location fix and the camera-based live
        // view are used below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // a GPS fix south of the Cloef; the device looks north
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.45);
        here.setLongitude(6.5405);
        // Set as the GPS provider's last known fix, so it is there when asked for, without waiting
        // for an update.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Robolectric keeps static fields between tests in one JVM; clearing the stored tracker
        // keeps one made in an earlier test, before this fix and these permissions, from being
        // used here.
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
        ActivityController<DetailListTabActivity> controller = open("shortcut://tour/c-hike?regions=r1", "Wandern");
        DetailListTabActivity screen = controller.get();

        tap(screen.getWindow().getDecorView(), "Karte");
        StandIn.settle(Duration.ofSeconds(1));
        MapFragment map = (MapFragment) screen.getCurrentFragment();
        // The controller's private marker map links each list object to its marker; two entries
        // mean one marker for each of the list's two tours.
        Map<MapObject, Marker> markers = ReflectionHelpers.getField(map.getMapController(), "markers");
        assertEquals(2, markers.size());
        for (Map.Entry<MapObject, Marker> entry : markers.entrySet()) {
            if ("t1".equals(((TourOrPoi) entry.getKey()).getId())) {
                // Centres the camera on t1's marker, so the touch at the view's centre below lands
                // on it.
                map.getMapHost().moveCamera(entry.getValue().getPosition());
            }
        }
        // The map view is the first child of its container.
        View mapView = ((ViewGroup) map.getView().findViewById(R.id.map_view_container)).getChildAt(0);
        touch(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        // The touched marker starts the details of t1 directly.
        assertEquals("t1", ((Ooi) shadowOf(screen).getNextStartedActivity().getParcelableExtra("ooi")).getId());

        tap(screen.getWindow().getDecorView(), "Live Ansicht");
        StandIn.settle(Duration.ofSeconds(1));
        // The live view is started for a result, which carries the tapped object back to the list
        // screen.
        ShadowActivity.IntentForResult live = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AugmentedReality.class.getName(), live.intent.getComponent().getClassName());
        // The list screen is paused while the live view runs, as a covered activity is; it resumes
        // only after the result has been delivered.
        controller.pause();
        AugmentedReality ar = Robolectric.buildActivity(AugmentedReality.class, live.intent).setup().visible().get();
        // The labels view is the second child of the content's root view.
        View labels = ((ViewGroup) ((ViewGroup) ar.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Drawn once into an off-screen bitmap of the view's size, as a frame on screen would be,
        // before it is touched.
        labels.draw(new Canvas(Bitmap.createBitmap(labels.getWidth(), labels.getHeight(), Bitmap.Config.ARGB_8888)));
        // the one tour in sight is labelled in the first row, in the middle
        touch(labels, labels.getWidth() / 2f, DisplayConfigProvider.dpToPx(ar, 14) * 1.5f);
        // Touching a label ends the live view with its result set.
        assertTrue(ar.isFinishing());
        // The result reaches the list screen before it resumes, the order the system keeps; the
        // screen then opens the details.
        shadowOf(screen).receiveResult(live.intent, shadowOf(ar).getResultCode(), shadowOf(ar).getResultIntent());
        controller.resume();
        StandIn.settle(Duration.ofSeconds(1));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("t1", ((Ooi) details.getParcelableExtra("ooi")).getId());
        // the tab shown before the live view comes back
        assertSame(map, screen.getCurrentFragment());
    }
}
